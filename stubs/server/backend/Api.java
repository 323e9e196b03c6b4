/*
 * Handles the mobile app's calls for login and session, registration and profile, courses and
 * their progress, exams, and monthly study records. The constructor registers one lambda per path:
 * all sit under /api/mobile/ except the file upload at /api/AppMFile/ToLead, and each is tagged
 * NONE, AUTH or OPTIONAL. Handlers read request values through Req, and the AUTH ones work on the
 * signed-in user in r.user. They change stored JsonObject rows in Db in place and answer with an
 * envelope of Type (1 for success, 0 for failure), Message and Data. A business error ends a
 * handler through stop, which throws Failure carrying the message. Login answers with the user
 * view and puts the token from db.login in an ASPXAUTH header. The smsCodes map, held only in
 * memory, links SendMsg to UpdateMobile.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.AUTH;
import static backend.BackendServer.NONE;
import static backend.BackendServer.OPTIONAL;
import static backend.Db.bool;
import static backend.Db.eq;
import static backend.Db.num;
import static backend.Db.o;
import static backend.Db.str;

/** api/mobile/* of login, session, registration, profile, courses, exams and study records. */
final class Api {
    final Db db;
    private final Map<String, String> smsCodes = new HashMap<>();

    Api(BackendServer s, Db db) {
        this.db = db;
        String m = "/api/mobile/";
        s.route(m + "ValidateUser", NONE, r -> {
            JsonObject u = db.find("users", "UserAccount", r.p("Account").trim());
            stop(u == null || !eq(u, "Password", r.p("Password")), "用户名或密码错误");
            return bool(u.get("Pending")) ? fail("账号正在审核中，请耐心等待") : login(u, r);
        });
        s.route(m + "LOGIN_BY_FACE", NONE, r -> {
            JsonObject u = db.find("users", "UserAccount", r.p("UserAccount").trim());
            stop(u == null || bool(u.get("Pending")), "用户不存在");
            stop(!bool(u.get("IsFaceRegister")), "请先注册脸部识别");
            u.addProperty("LastFaceLoginDate", Db.now());
            return login(u, r);
        });
        s.route(m + "FACE_REGISTER", AUTH, r -> {
            r.user.addProperty("IsFaceRegister", true);
            return ok(null);
        });
        s.route(m + "PcCourseFaceCheck", NONE, r -> {
            JsonObject u = db.find("users", "UserAccount", r.p("UserAccount").trim());
            stop(u == null || !r.has("Token"), u == null ? "用户不存在" : "校验失败");
            stop(!bool(u.get("IsFaceRegister")), "请先注册脸部识别");
            db.add("pcFaceChecks", o("UserId", u.get("UserId"), "CheckTime", Db.now(), "Token", r.p("Token")));
            location(u, r);
            return ok(null);
        });
        s.route(m + "UploadUserFaceImg", AUTH, r -> {
            stop(r.files.isEmpty() || r.files.get(0).data.length == 0, "请选择文件");
            String name = str(r.user.get("UserAccount")) + ".jpg";
            db.put("Content/Upload/Image/UserFace/" + name, r.files.get(0).data);
            r.user.addProperty("Face", name);
            return ok(new JsonPrimitive(name));
        });
        s.route(m + "LoginOut", AUTH, r -> {
            db.logout(r.token);
            return ok(null);
        });
        s.route(m + "CheckLoginStatus", AUTH, r -> ok(o("OnlineFlag", eq(r.user, "MobileToken", r.p("Mac")))));
        s.route(m + "GetPwdOk", AUTH, r -> bool(r.user.get("MustChangePwd")) ? fail("您的密码为初始密码，请先修改密码") : ok(null));
        s.route(m + "SetUserPassword", AUTH, r -> {
            stop(!eq(r.user, "Password", r.p("OldPassword")), "原密码错误");
            stop(r.p("Password").trim().length() < 6, "新密码至少6位");
            r.user.addProperty("Password", r.p("Password"));
            r.user.addProperty("MustChangePwd", false);
            return msg("密码修改成功");
        });
        s.route(m + "GetUserInfo", AUTH, r -> ok(userView(r.user)));
        s.route(m + "Register", AUTH, r -> register(r, r.p("PassWord"), false));
        s.route(m + "OtherRegister", NONE, r -> register(r, r.p("Password"), true));
        s.route("/api/AppMFile/ToLead", OPTIONAL, r -> {
            stop(r.files.isEmpty() || r.files.get(0).data.length == 0, "请选择文件");
            String dir = "ImageUser".equals(r.p("fileType")) ? "Content/Upload/Image/User"
                    : "ImageTraining".equals(r.p("fileType")) ? "Content/Upload/Image/Training" : "Content/Upload/File";
            return ok(new JsonPrimitive(db.store(dir, r.files.get(0).fileName, r.files.get(0).data)));
        });
        s.route(m + "SendMsg", AUTH, r -> {
            stop(!r.p("MobileNo").matches("1\\d{10}"), "手机号码格式不正确");
            String code = String.format("%06d", new Random().nextInt(1000000));
            smsCodes.put(r.p("MobileNo"), code);
            // No text message is sent: the six-digit code is only printed to standard output and
            // kept in smsCodes under MobileNo. UpdateMobile later compares it against the code
            // stored for NewMobile, so a code is lost when the process restarts.
            System.out.println("backend stand-in: SMS code for " + r.p("MobileNo") + " is " + code);
            return msg("验证码已发送");
        });
        s.route(m + "UpdateMobile", AUTH, r -> {
            stop(!eq(r.user, "Mobile", r.p("OldMobile")), "原手机号不正确");
            stop(!r.has("SmgCode") || !r.p("SmgCode").equals(smsCodes.get(r.p("NewMobile"))), "验证码错误");
            smsCodes.remove(r.p("NewMobile"));
            r.user.addProperty("Mobile", r.p("NewMobile"));
            return msg("修改成功");
        });
        s.route(m + "UpdateUserInfo", AUTH, r -> {
            stop(!eq(r.user, "UserAccount", r.p("Account")), "只能修改自己的资料");
            String[] keys = {"Name", "Username", "GroupId", "GroupId", "IdCard", "IdCard", "Email", "Email", "Grade", "Grade", "Business",
                "UserZW", "Sex", "Sex", "Nation", "Nation", "Degree", "Degree", "Party", "Party", "Birthday", "Birthday", "Tel", "Tel"};
            for (int i = 0; i < keys.length; i += 2) {
                if (r.has(keys[i])) {
                    r.user.addProperty(keys[i + 1], r.p(keys[i]));
                }
            }
            names(r.user);
            return msg("修改成功");
        });
        s.route(m + "GetDegreeList", AUTH, r -> ok(o("GroupInfoList", Db.arr(db.t("degrees")))));
        s.route(m + "GetGradeList", AUTH, r -> ok(o("GroupInfoList", Db.arr(db.t("grades")))));
        s.route(m + "GetGroupList", AUTH, r -> {
            String parent = r.has("ParentId") ? r.p("ParentId") : "0";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : db.where("groups", g -> eq(g, "ParentId", parent))) {
                out.add(o("Id", g.get("Id"), "Name", g.get("Text"), "ParentId", g.get("ParentId"),
                        "HasChildren", db.find("groups", "ParentId", str(g.get("Id"))) != null));
            }
            return ok(o("GroupInfoList", Db.arr(out)));
        });

        // ---- courses ----
        s.route(m + "GetMonthCourseList", AUTH, r -> {
            JsonObject d = new JsonObject();
            for (String plan : new String[]{"WorkCourse", "ThisMonth", "NextMonth"}) {
                d.add(plan, courses(db.where("courses", c -> eq(c, "Plan", plan)), r.user));
            }
            return ok(d);
        });
        s.route(m + "GetChannelCourseList", AUTH, r -> ok(Db.arr(page(db.t("channels"), r))));
        s.route(m + "GetCourseInfoList", AUTH, r -> {
            String kw = r.p("Keyword").trim(), key = r.has("Sort") ? r.p("Sort") : "CreateDate";
            List<JsonObject> l = db.where("courses", c -> (!r.has("ChannelId") || eq(c, "ChannelId", r.p("ChannelId")))
                    && (!r.has("ChannelCode") || eq(channel(c), "ChannelCode", r.p("ChannelCode")))
                    && str(c.get("TeacherName")).contains(r.p("TeacherName"))
                    && (str(c.get("CourseName")).contains(kw) || str(c.get("TeacherName")).contains(kw)));
            sort(l, "Id".equalsIgnoreCase(key) ? "CourseId" : key, !"asc".equalsIgnoreCase(r.p("Order")));
            return ok(box("List", courses(page(l, r), r.user), l.size()));
        });
        s.route(m + "RecommendCourse", AUTH, r -> {
            List<JsonObject> l = db.where("courses", c -> progress(r.user, c) < 100);
            l.sort(Comparator.comparingInt(c -> -learners(c)));
            return ok(box("List", courses(page(l, r), r.user), l.size()));
        });
        s.route(m + "GetUserCourseInfoList", AUTH, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : db.where("progress", p -> eq(p, "UserId", r.uid())
                    && (!r.has("Month") || eq(p, "Month", r.p("Month").replaceFirst("^0", ""))))) {
                JsonObject c = db.find("courses", "CourseId", str(p.get("CourseId")));
                double pct = num(p.get("Progress"));
                if (c != null && ("1".equals(r.p("Finish")) ? pct >= 100 : !"0".equals(r.p("Finish")) || pct < 100)
                        && str(c.get("CourseName")).contains(r.p("Keyword").trim())) {
                    l.add(c);
                }
            }
            return ok(box("List", courses(page(l, r), r.user), l.size()));
        });
        s.route(m + "GetCourseDetail", AUTH, this::courseDetail);
        s.route(m + "GetCourseDetailTest", AUTH, this::courseDetail);
        s.route(m + "UploadTimeNode", AUTH, r -> {
            JsonObject c = db.find("courses", "CourseId", r.p("CourseId"));
            String t = r.p("TimeNode").trim();
            if (c == null || !t.matches("\\d{6}")) {
                return env(0, c == null ? "课程不存在" : "时间格式错误", o("CurrentProgress", "0"));
            }
            int sec = seconds(t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4));
            JsonObject p = progressRow(r.user, c);
            double pct = Math.min(100, 100.0 * sec / Math.max(1, seconds(str(c.get("Duration")))));
            p.addProperty("LastLocation", String.valueOf(sec));
            return ok(o("CurrentProgress", pct(setProgress(p, Math.max(pct, num(p.get("Progress")))))));
        });
        s.route(m + "SyncUserStudyData", AUTH, r -> {
            JsonObject c = db.find("courses", "CourseId", r.p("courseId"));
            if (c == null) {
                return env(0, "课程不存在", o("CurrentProgress", "0"));
            }
            JsonObject p = progressRow(r.user, c), nodes = p.getAsJsonObject("Nodes");
            for (JsonElement e : list(r.raw("Data"))) {
                JsonObject in = e.getAsJsonObject(), n = nodes.getAsJsonObject(str(in.get("NodeId")));
                String status = n != null && eq(n, "Status", "C") ? "C" : str(in.get("Status"));
                nodes.add(str(in.get("NodeId")), o("Time", (int) Math.max(n == null ? 0 : num(n.get("Time")), num(in.get("Time"))), "Status", status));
                p.add("LastNodeId", in.get("NodeId"));
            }
            JsonArray all = list(c.get("NodeList"));
            int done = 0;
            for (JsonElement n : all) {
                JsonObject un = nodes.getAsJsonObject(str(n.getAsJsonObject().get("NodeId")));
                done += un != null && eq(un, "Status", "C") ? 1 : 0;
            }
            return ok(o("CurrentProgress", pct(setProgress(p, all.size() == 0 ? 0 : 100.0 * done / all.size()))));
        });
        s.route(m + "getCourseCommentList", AUTH, r -> {
            List<JsonObject> l = db.where("comments", c -> eq(c, "CourseId", r.p("courseId")) && str(c.get("Content")).contains(r.p("Keyword")));
            sort(l, "PostDate", true);
            return ok(box("List", copies(page(l, r), "UserId"), l.size()));
        });
        s.route(m + "AddCourseComment", AUTH, r -> {
            int score = r.i("Score", 0);
            stop(db.find("courses", "CourseId", r.p("CourseId")) == null || !r.has("Content") || score < 1 || score > 5, "请填写评论内容并评分");
            db.add("comments", o("CourseId", r.p("CourseId"), "UserId", r.uid(), "UserName", r.user.get("Username"),
                    "Content", r.p("Content"), "Score", score, "PostDate", Db.now()));
            return msg("评论成功");
        });
        s.route(m + "CommentType", AUTH, r -> ok(o("List", Db.arr(db.t("commentTypes")))));

        // ---- exams ----
        s.route(m + "GetExamList", AUTH, r -> {
            List<JsonObject> l = db.where("exams", e -> (!r.has("TypeId") || eq(e, "TypeId", r.p("TypeId")))
                    && (!r.has("ExamType") || eq(e, "ExamType", r.p("ExamType"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : page(l, r)) {
                out.add(exam(e, r.user, true));
            }
            return ok(box("List", out, l.size()));
        });
        s.route(m + "GetExam", AUTH, r -> {
            JsonObject e = db.find("exams", "ExamId", r.has("ExamId") ? r.p("ExamId") : r.p("Id"));
            return e == null ? fail("考试不存在") : ok(exam(e, r.user, true));
        });
        s.route(m + "GetQRCodeExam", AUTH, r -> {
            JsonObject e = db.find("exams", "ExamId", r.has("ExamId") ? r.p("ExamId") : r.p("Id"));
            String now = Db.now();
            stop(e == null, "考试不存在");
            boolean open = now.compareTo(str(e.get("StartTime"))) >= 0 && now.compareTo(str(e.get("EndTime"))) <= 0;
            return open ? ok(exam(e, r.user, true)) : fail("不在考试时间内");
        });
        s.route(m + "UpdateUserExam", AUTH, this::submitExam);
        s.route(m + "GetRankInfoList", AUTH, r -> {
            boolean byCourse = "Course".equalsIgnoreCase(r.p("RankType"));
            List<JsonObject> l = db.where("users", u -> eq(u, "UserType", "User") && !bool(u.get("Pending")));
            l.sort(Comparator.comparingDouble(u -> -(byCourse ? finished(u, "") : num(u.get("TotalCredit")))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : l.subList(0, Math.min(l.size(), r.i("TotalCount", 10)))) {
                out.add(o("Rank", out.size() + 1, "UserId", u.get("UserId"), "UserName", u.get("Username"), "GroupName", u.get("GroupName"),
                        "TotalCredit", u.get("TotalCredit"), "FinishCourseCount", finished(u, "")));
            }
            return ok(o("List", Db.arr(out)));
        });

        // ---- study records ----
        s.route(m + "GetUserMonthCreditList", AUTH, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : db.where("credits", c -> eq(c, "UserId", r.uid()))) {
                int n = 0;
                double credit = 0;
                for (JsonObject p : db.where("progress", p -> eq(p, "UserId", r.uid()) && eq(p, "Month", str(row.get("Month")))
                        && num(p.get("Progress")) >= 100)) {
                    n++;
                    credit += num(db.find("courses", "CourseId", str(p.get("CourseId"))).get("Credit"));
                }
                boolean pass = credit >= num(row.get("RequiredCredit"));
                JsonObject v = Db.copy(row, "UserId");
                v.addProperty("FinishCourseCount", n);
                v.addProperty("Credit", pct(credit));
                v.addProperty("IsPass", pass);
                v.addProperty("Pass", pass);
                out.add(v);
            }
            return ok(Db.arr(out));
        });
        s.route(m + "GetUserMonthPubServices", AUTH, r -> {
            Map<String, List<String>> months = new HashMap<>();
            for (JsonObject sign : db.where("pubSignIns", x -> eq(x, "UserId", r.uid()))) {
                List<String> ids = months.computeIfAbsent(month(str(sign.get("SignInTime"))), k -> new ArrayList<>());
                if (!ids.contains(str(sign.get("PubServiceId")))) {
                    ids.add(str(sign.get("PubServiceId")));
                }
            }
            List<JsonObject> out = new ArrayList<>();
            months.forEach((k, v) -> out.add(o("Month", k, "TrainCount", v.size())));
            out.sort(Comparator.comparingInt(v -> -Integer.parseInt(str(v.get("Month")))));
            return ok(Db.arr(out));
        });
    }

    private Object login(JsonObject u, Req r) {
        for (String k : new String[]{"CId", "MobileToken"}) {
            if (r.has(k)) {
                u.addProperty(k, r.p(k));
            }
        }
        location(u, r);
        return BackendServer.Res.json(ok(userView(u))).header("ASPXAUTH", db.login(u));
    }

    private Object register(Req r, String password, boolean other) {
        String[] need = other ? new String[]{"Account", "Password", "Name", "OtherAddress", "Mobile", "OtherSocialCreditCode", "OtherBusinessLicenseImage"}
                : new String[]{"Account", "PassWord", "Name"};
        for (String k : need) {
            stop(!r.has(k), "请填写完整信息");
        }
        stop(db.find("users", "UserAccount", r.p("Account").trim()) != null, "账号已存在");
        JsonObject u = db.meta.getAsJsonObject("newUser").deepCopy();
        for (String k : new String[]{"GroupId", "IdCard", "Grade", "Mobile", "OtherAddress", "OtherSocialCreditCode", "OtherBusinessLicenseImage"}) {
            if (r.has(k)) {
                u.addProperty(k, r.p(k));
            }
        }
        for (Map.Entry<String, JsonElement> e : o("UserId", String.valueOf(db.newId()), "UserAccount", r.p("Account").trim(), "Password", password,
                "Username", r.p("Name"), "IsFaceRegister", bool(r.raw("isFaceRegister")), "Pending", other,
                "Roles", other ? "other" : "student").entrySet()) {
            u.add(e.getKey(), e.getValue());
        }
        names(u);
        db.t("users").add(u);
        return msg(other ? "注册成功，等待审核" : "注册成功");
    }

    /** Fills GroupName, GradeName, DegreeName from the ids. */
    private void names(JsonObject u) {
        JsonObject g = db.find("groups", "Id", str(u.get("GroupId")));
        JsonObject gr = db.find("grades", "Id", str(u.get("Grade")));
        JsonObject dg = db.find("degrees", "Id", str(u.get("Degree")));
        u.addProperty("GroupName", g == null ? "" : str(g.get("Text")));
        u.addProperty("GradeName", gr == null ? "" : str(gr.get("Name")));
        u.addProperty("DegreeName", dg == null ? "" : str(dg.get("Name")));
    }

    private Object courseDetail(Req r) {
        JsonObject c = db.find("courses", "CourseId", r.p("Id"));
        return c == null ? fail("课程不存在或已下架") : ok(course(c, r.user));
    }

    /** Scores {ExamId, Data:[{QuestionId, Answer}]} against the stored right answers; keeps the best try. */
    private Object submitExam(Req r) {
        JsonObject e = db.find("exams", "ExamId", r.p("ExamId"));
        stop(e == null, "考试不存在");
        Map<String, String> answers = new HashMap<>();
        for (JsonElement a : list(r.raw("Data"))) {
            answers.put(str(a.getAsJsonObject().get("QuestionId")), sorted(str(a.getAsJsonObject().get("Answer"))));
        }
        double score = 0, total = 0;
        int right = 0;
        JsonArray results = new JsonArray();
        for (JsonElement q : e.getAsJsonArray("Questions")) {
            JsonObject qo = q.getAsJsonObject();
            String id = str(qo.get("QuestionId")), given = answers.getOrDefault(id, "");
            boolean ok = given.equals(sorted(str(qo.get("Right"))));
            total += num(qo.get("Score"));
            score += ok ? num(qo.get("Score")) : 0;
            right += ok ? 1 : 0;
            results.add(o("QuestionId", id, "Answer", given, "RightAnswer", qo.get("Right"), "IsRight", ok));
        }
        String status = score >= num(e.get("PassScore")) ? "合格" : "不合格", eid = str(e.get("ExamId"));
        JsonObject best = db.find("examResults", "UserId", r.uid(), "ExamId", eid);
        if (best == null) {
            best = db.add("examResults", o("UserId", r.uid(), "ExamId", eid, "Score", -1));
        }
        if (num(best.get("Score")) <= score) {
            best.addProperty("Score", score);
            best.addProperty("Status", status);
            best.addProperty("SubmitTime", Db.now());
        }
        return ok(o("ExamId", eid, "ExamName", e.get("ExamName"), "Score", score, "TotalScore", total, "PassScore", e.get("PassScore"),
                "Status", status, "RightCount", right, "QuestionCount", results.size(), "Results", results));
    }

    // ---- views ----

    JsonObject userView(JsonObject u) {
        JsonObject v = Db.copy(u, "Password", "MustChangePwd", "Pending", "CId", "MobileToken");
        String month = Db.now().substring(0, 7);
        v.addProperty("FinishCourseCount", finished(u, month));
        v.addProperty("TrainCount", db.where("enrolments", e -> eq(e, "UserId", str(u.get("UserId"))) && eq(e, "Status", "Join")
                && str(e.get("CreateTime")).startsWith(month)).size());
        return v;
    }

    JsonArray courses(List<JsonObject> l, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject c : l) {
            a.add(course(c, u));
        }
        return a;
    }

    /** A course with the user's progress, nodes, exam state, comments' average and learners. */
    JsonObject course(JsonObject c, JsonObject u) {
        String cid = str(c.get("CourseId"));
        JsonObject v = Db.copy(c, "Plan"), p = db.find("progress", "UserId", str(u.get("UserId")), "CourseId", cid);
        double pct = p == null ? 0 : num(p.get("Progress")), sum = 0;
        List<JsonObject> cs = db.where("comments", x -> eq(x, "CourseId", cid));
        for (JsonObject x : cs) {
            sum += num(x.get("Score"));
        }
        JsonArray nodes = new JsonArray();
        for (JsonElement n : list(c.get("NodeList"))) {
            JsonObject nv = n.getAsJsonObject().deepCopy();
            JsonObject un = p == null || !p.has("Nodes") ? null : p.getAsJsonObject("Nodes").getAsJsonObject(str(nv.get("NodeId")));
            nv.addProperty("Status", un == null ? "N" : str(un.get("Status")));
            nv.addProperty("Time", un == null ? "0" : str(un.get("Time")));
            nodes.add(nv);
        }
        JsonObject e = db.find("exams", "ExamId", str(c.get("ExamId")));
        for (Map.Entry<String, JsonElement> f : o("ChannelName", str(channel(c).get("ChannelName")), "BrowseScore", pct(pct) + "%",
                "UserCredit", pct >= 100 ? str(c.get("Credit")) : "0", "LastLocation", p == null ? "0" : str(p.get("LastLocation")),
                "LastNodeId", p == null || str(p.get("LastNodeId")).isEmpty() ? null : str(p.get("LastNodeId")), "UserCount", String.valueOf(learners(c)),
                "AvgScore", cs.isEmpty() ? "0" : String.format("%.1f", sum / cs.size()), "NodeList", nodes,
                "ExamId", e == null ? "0" : str(e.get("ExamId")), "Exam", e == null ? null : exam(e, u, false)).entrySet()) {
            v.add(f.getKey(), f.getValue());
        }
        return v;
    }

    /** An exam (ExamListInfo) with the user's state; with questions (right answers left out) if asked. */
    JsonObject exam(JsonObject e, JsonObject u, boolean questions) {
        JsonObject v = Db.copy(e, "Questions");
        JsonObject res = db.find("examResults", "UserId", str(u.get("UserId")), "ExamId", str(e.get("ExamId")));
        double total = 0;
        JsonArray qs = new JsonArray();
        for (JsonElement q : e.getAsJsonArray("Questions")) {
            total += num(q.getAsJsonObject().get("Score"));
            qs.add(Db.copy(q.getAsJsonObject(), "Right"));
        }
        v.add("Id", e.get("ExamId"));
        v.addProperty("TotalScore", total);
        v.addProperty("QuestionCount", qs.size());
        v.addProperty("Status", res == null ? "未考" : str(res.get("Status")));
        v.addProperty("UserScore", res == null ? "" : str(res.get("Score")));
        if (questions) {
            v.add("QuestionList", qs);
        }
        return v;
    }

    JsonObject channel(JsonObject c) {
        JsonObject ch = db.find("channels", "Id", str(c.get("ChannelId")));
        return ch == null ? new JsonObject() : ch;
    }

    int learners(JsonObject c) {
        return db.where("progress", p -> eq(p, "CourseId", str(c.get("CourseId")))).size();
    }

    /** Courses the user finished in month ("yyyy-MM"), or at any time for "". */
    int finished(JsonObject u, String month) {
        return db.where("progress", p -> eq(p, "UserId", str(u.get("UserId"))) && num(p.get("Progress")) >= 100
                && str(p.get("FinishDate")).startsWith(month)).size();
    }

    double progress(JsonObject u, JsonObject c) {
        JsonObject p = db.find("progress", "UserId", str(u.get("UserId")), "CourseId", str(c.get("CourseId")));
        return p == null ? 0 : num(p.get("Progress"));
    }

    private JsonObject progressRow(JsonObject u, JsonObject c) {
        JsonObject p = db.find("progress", "UserId", str(u.get("UserId")), "CourseId", str(c.get("CourseId")));
        if (p == null) {
            p = db.add("progress", o("UserId", u.get("UserId"), "CourseId", c.get("CourseId"), "Progress", 0, "LastLocation", "0",
                    "Month", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1)));
        }
        if (!p.has("Nodes")) {
            p.add("Nodes", new JsonObject());
        }
        return p;
    }

    private static double setProgress(JsonObject p, double pct) {
        if (pct >= 100 && num(p.get("Progress")) < 100) {
            p.addProperty("FinishDate", Db.now());
            p.addProperty("Month", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
        }
        p.addProperty("Progress", pct);
        return pct;
    }

    static int seconds(String hms) {
        int s = 0;
        for (String part : hms.split(":")) {
            s = s * 60 + (part.trim().isEmpty() ? 0 : Integer.parseInt(part.trim()));
        }
        return s;
    }

    static String pct(double v) {
        double r = Math.round(v * 10) / 10.0;
        return r == Math.floor(r) ? String.valueOf((int) r) : String.valueOf(r);
    }

    static String month(String date) {
        return date.length() >= 7 ? String.valueOf(Integer.parseInt(date.substring(5, 7))) : "";
    }

    static JsonArray list(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String sorted(String s) {
        char[] c = s.replaceAll("[^A-Za-z0-9]", "").toUpperCase().toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /** Records where a user was (login, face check, sign-in) when the app sends a position. */
    void location(JsonObject u, Req r) {
        if (!r.has("Longitude") && !r.has("Latitude") && !r.has("Position")) {
            return;
        }
        double lon = num(r.raw("Longitude")), lat = num(r.raw("Latitude"));
        db.add("locations", o("UserId", u.get("UserId"), "UserAccount", u.get("UserAccount"), "UserName", u.get("Username"),
                "GroupId", u.get("GroupId"), "GroupName", u.get("GroupName"), "UserType", u.get("UserType"), "Longitude", lon,
                "Latitude", lat, "Position", r.p("Position"), "CreateTime", Db.now(), "ExceptionFlag", lon == 0 && lat == 0));
    }

    // ---- envelope, lists, paging ----

    static JsonObject env(int type, String message, JsonElement data) {
        return o("Type", type, "Message", message, "Data", data);
    }

    static JsonObject ok(JsonElement data) {
        return env(1, "", data);
    }

    static JsonObject msg(String message) {
        return env(1, message, null);
    }

    static JsonObject fail(String message) {
        return env(0, message, null);
    }

    /** Ends the request with a business failure (Type 0 and the message) when the condition holds. */
    static void stop(boolean condition, String message) {
        if (condition) {
            throw new Failure(message);
        }
    }

    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message, null, false, false);
        }
    }

    static JsonObject box(String key, JsonElement list, int total) {
        return o(key, list, "TotalCount", total);
    }

    static JsonObject box(String key, List<JsonObject> list, int total) {
        return box(key, Db.arr(list), total);
    }

    static List<JsonObject> copies(List<JsonObject> l, String... drop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) {
            out.add(Db.copy(x, drop));
        }
        return out;
    }

    /** One page: Page/page (from 1) and Rows/pageCount (default 10). */
    static List<JsonObject> page(List<JsonObject> l, Req r) {
        int page = Math.max(1, r.i("Page", 1)), rows = Math.max(1, r.i("Rows", r.i("pageCount", 10)));
        int from = Math.min(l.size(), (page - 1) * rows);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + rows)));
    }

    /** Sorts by a field: numbers as numbers, other values as text. */
    static void sort(List<JsonObject> l, String field, boolean desc) {
        Comparator<JsonObject> c = (a, b) -> {
            String x = str(a.get(field)), y = str(b.get(field));
            boolean nums = x.matches("-?\\d+(\\.\\d+)?") && y.matches("-?\\d+(\\.\\d+)?");
            return nums ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareTo(y);
        };
        l.sort(desc ? c.reversed() : c);
    }
}
