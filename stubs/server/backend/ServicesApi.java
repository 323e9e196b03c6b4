package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Api.box;
import static backend.Api.env;
import static backend.Api.fail;
import static backend.Api.msg;
import static backend.Api.ok;
import static backend.Api.page;
import static backend.Api.sort;
import static backend.Api.stop;
import static backend.BackendServer.AUTH;
import static backend.BackendServer.NONE;
import static backend.BackendServer.OPTIONAL;
import static backend.Db.bool;
import static backend.Db.eq;
import static backend.Db.num;
import static backend.Db.o;
import static backend.Db.str;

/** Public services, trainings, notices, help messages, admin data, reports, thoughts, payments. */
final class ServicesApi {
    private static final String[][] SLOTS = {{"AMIn", "AmSignIn", "08:00", "09:30"}, {"AMOut", "AmSignOut", "11:30", "12:30"},
        {"PMIn", "PmSignIn", "14:00", "15:00"}, {"PMOut", "PmSignOut", "17:00", "18:30"}};
    private final Db db;

    ServicesApi(BackendServer s, Db db, Api api) {
        this.db = db;
        String m = "/api/mobile/";
        // ---- public services ----
        s.route(m + "PubServicePageList", AUTH, r -> {
            List<JsonObject> l = db.where("pubServices", p -> visible(p, r) && str(p.get("Name")).contains(r.p("TrainName"))
                    && (!r.has("TypeId") || eq(p, "TypeId", r.p("TypeId")))
                    && (!r.has("JoinStatus") || r.p("JoinStatus").equals(signedIn(p, r.uid(), "") ? "Join" : "UnJoin"))
                    && (!r.has("Month") || signedIn(p, r.uid(), r.p("Month").replaceFirst("^0", ""))));
            sort(l, "StartTime", true);
            return ok(box("ListData", page(l, r), l.size()));
        });
        s.route(m + "PubServiceDetail", AUTH, r -> {
            JsonObject p = db.find("pubServices", "Id", r.p("Id"));
            return p == null || !visible(p, r) ? fail("活动不存在") : ok(p.deepCopy());
        });
        s.route(m + "AddPubService", AUTH, r -> {
            JsonObject p = o("UserId", Integer.parseInt(r.uid()), "UserName", r.user.get("Username"),
                    "AuditFlag", r.admin() ? "Normal" : "UnAudit", "CreateTime", Db.now());
            for (String k : new String[]{"Name", "Address", "StartTime", "EndTime", "Days", "Score", "Description", "Organization"}) {
                stop(!r.has(k) && !k.matches("Days|Score|Organization"), "请填写完整信息");
                p.addProperty(k, r.p(k));
            }
            stop(r.p("EndTime").compareTo(r.p("StartTime")) <= 0, "结束时间必须晚于开始时间");
            db.add("pubServices", p);
            return msg(r.admin() ? "发布成功" : "发布成功，等待审核");
        });
        s.route(m + "PubServiceSignIn", AUTH, r -> {
            JsonObject p = db.find("pubServices", "Id", r.p("PubServiceId"));
            String now = Db.now();
            stop(p == null || !eq(p, "AuditFlag", "Normal"), "活动不存在或未通过审核");
            stop(now.compareTo(str(p.get("StartTime"))) < 0 || now.compareTo(str(p.get("EndTime"))) > 0, "不在活动时间内，不能签到");
            stop(!db.where("pubSignIns", x -> eq(x, "PubServiceId", r.p("PubServiceId")) && eq(x, "UserId", r.uid())
                    && str(x.get("SignInTime")).startsWith(now.substring(0, 10))).isEmpty(), "今天已经签到过了");
            db.add("pubSignIns", o("PubServiceId", r.p("PubServiceId"), "UserId", r.uid(), "UserName", r.user.get("Username"),
                    "SignInTime", now, "Position", r.p("Position"), "Longitude", num(r.raw("Longitude")), "Latitude", num(r.raw("Latitude"))));
            api.location(r.user, r);
            return msg("签到成功");
        });
        s.route(m + "PubServiceSignInPageList", AUTH, r -> {
            List<JsonObject> l = db.where("pubSignIns", x -> eq(x, "PubServiceId", r.p("PubServicesId")) && (r.admin() || eq(x, "UserId", r.uid())));
            sort(l, "SignInTime", !"asc".equalsIgnoreCase(r.p("Order")));
            return ok(box("ListData", page(l, r), l.size()));
        });
        s.route(m + "GetPubServicePhoto", AUTH, r -> photos(r, r.p("PubServicesId"), "ListData"));
        s.route(m + "GetTrainPhoto", AUTH, r -> photos(r, r.p("Id"), "List"));
        s.route(m + "DelPubServicePhoto", AUTH, r -> deletePhoto(r, r.p("ids")));
        s.route(m + "DeleteTrainingPhoto", AUTH, r -> deletePhoto(r, r.p("Id")));
        s.route(m + "AddPubServicePhoto", AUTH, r -> {
            String id = r.p("PubServiceId");
            stop(db.find("pubServices", "Id", id) == null && db.find("trainings", "Id", id) == null, "活动不存在");
            stop(!r.has("ImgUrl"), "请先上传照片");
            db.add("photos", o("PubServiceId", id, "UserId", r.uid(), "ImgUrl", r.p("ImgUrl"), "CreateTime", Db.now()));
            return msg("上传成功");
        });

        // ---- trainings ----
        s.route(m + "GetTrainingClass", AUTH, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : db.t("trainings")) {
                JsonObject v = training(t, r);
                if (str(t.get("Name")).contains(r.p("TrainName")) && (!r.has("TypeId") || eq(t, "TypeId", r.p("TypeId")))
                        && (!r.has("JoinStatus") || eq(v, "Status", r.p("JoinStatus")))
                        && (!r.has("Month") || Api.month(str(t.get("StartDate"))).equals(r.p("Month").replaceFirst("^0", "")))) {
                    l.add(v);
                }
            }
            sort(l, "StartDate", true);
            return ok(box("List", page(l, r), l.size()));
        });
        s.route(m + "GetTrainingDetail", AUTH, r -> {
            JsonObject t = db.find("trainings", "Id", r.p("Id"));
            return t == null ? fail("培训不存在") : ok(training(t, r));
        });
        s.route(m + "GetTrainingTypeList", AUTH, r -> ok(o("TrainClassList", Db.arr(db.t("trainingTypes")))));
        s.route(m + "AddTraining", AUTH, this::addTraining);
        s.route(m + "TrainingSign", AUTH, this::enrol);
        s.route(m + "TrainingSignIn", AUTH, r -> {
            JsonObject t = db.find("trainings", "Id", r.p("TrainingId"));
            JsonObject e = db.find("enrolments", "TrainingId", r.p("TrainingId"), "UserId", r.uid());
            String today = LocalDate.now().toString();
            stop(t == null || e == null || !eq(e, "Status", "Join"), "您未报名该培训或报名未通过审核");
            stop(today.compareTo(str(t.get("StartDate")).substring(0, 10)) < 0
                    || today.compareTo(str(t.get("EndDate")).substring(0, 10)) > 0, "不在培训时间内");
            int h = LocalTime.now().getHour();
            String slot = h < 10 ? "AMIn" : h < 13 ? "AMOut" : h < 16 ? "PMIn" : "PMOut";
            stop(signed(r.p("TrainingId"), r.uid(), today, slot), "本时段已经签到过了");
            db.add("trainSignIns", o("TrainingId", r.p("TrainingId"), "UserId", r.uid(), "Date", today, "SignType", slot,
                    "Way", r.p("SignType"), "SignTime", Db.now(), "Position", r.p("Position")));
            api.location(r.user, r);
            return env(1, "签到成功", o("SignType", slot));
        });
        s.route(m + "GetClassUserSignList", AUTH, this::classSignList);

        // ---- notices, help messages ----
        s.route(m + "GetNoticeInfoList", AUTH, r -> {
            List<JsonObject> l = new ArrayList<>(db.t("notices")), out = new ArrayList<>();
            sort(l, "NoticeCreatedate", true);
            for (JsonObject n : page(l, r)) {
                JsonObject v = Db.copy(n, "Body");
                v.addProperty("NoticeContent", "https://portal.example/api/mobile/GetNoticeInfoContent?id=" + str(n.get("NoticeId")));
                out.add(v);
            }
            return ok(box("List", out, l.size()));
        });
        s.route(m + "GetNoticeInfoContent", NONE, r -> {
            JsonObject n = db.find("notices", "NoticeId", r.p("id"));
            if (n == null) {
                return BackendServer.Res.text(404, "text/html", "<html><body>公告不存在</body></html>");
            }
            String body = "<p>" + Media.esc(str(n.get("NoticeAuthor")) + " " + str(n.get("NoticeCreatedate"))) + "</p><div>"
                    + Media.esc(str(n.get("Body"))).replace("\n", "<br>") + "</div>";
            return new BackendServer.Res(200, "text/html; charset=utf-8", Media.page(str(n.get("NoticeTitle")), body));
        });
        s.route(m + "MessageList", AUTH, r -> {
            List<JsonObject> l = db.where("messages", x -> (!bool(r.raw("Ismy")) || eq(x, "UserId", r.uid()))
                    && (!r.has("FinishStatus") || eq(x, "FinishStatus", r.p("FinishStatus"))));
            sort(l, r.has("Sort") ? r.p("Sort") : "CreateDate", !"asc".equalsIgnoreCase(r.p("Order")));
            return ok(box("List", page(l, r), l.size()));
        });
        s.route(m + "GetMessageAdd", AUTH, this::addMessage);
        s.route(m + "AddMessage", AUTH, this::addMessage);
        s.route(m + "GetMessageCenter", OPTIONAL, r -> {
            String uid = r.user == null ? "" : r.uid();
            List<JsonObject> l = db.where("messageCenter", x -> (eq(x, "UserId", "") || eq(x, "UserId", uid))
                    && (str(x.get("Title")).contains(r.p("Keyword")) || str(x.get("Content")).contains(r.p("Keyword"))));
            sort(l, "Createdate", true);
            return ok(box("List", Api.copies(page(l, r), "UserId"), l.size()));
        });
        s.route(m + "AddDiscuss", AUTH, r -> {
            stop(!r.has("Content"), "请输入内容");
            db.add("discussions", o("Content", r.p("Content"), "ParentId", r.p("ParentId"), "MainId", r.p("mainId"),
                    "UserId", r.uid(), "CreateDate", Db.now()));
            return msg("发表成功");
        });

        // ---- admin data, reports, thoughts, psychology, articles ----
        s.route(m + "GetGroupTreeList", AUTH, r -> {
            JsonObject g = db.find("groups", "Id", r.has("ParentCode") ? r.p("ParentCode") : str(r.user.get("GroupId")));
            JsonArray a = new JsonArray();
            if (g != null) {
                a.add(tree(g, 0));
            }
            return ok(a);
        });
        s.route(m + "GetMonthSummary", AUTH, r -> {
            List<String> ids = subtree(r.has("GroupId") ? r.p("GroupId") : str(r.user.get("GroupId")));
            List<JsonObject> rows = db.where("monthSummaries", x -> ids.contains(str(x.get("GroupId")))
                    && eq(x, "Month", r.p("Month").replaceFirst("^0", "")) && (!r.has("Year") || eq(x, "Year", r.p("Year"))));
            JsonObject d = new JsonObject();
            for (String k : "DateNum0 DateNum1 DateNum2 DateNum3 DateNum4 DateNum5 InCorrection Correction LessThanHalf UncompletedCount CompletedCount".split(" ")) {
                d.addProperty(k, rows.stream().mapToInt(x -> (int) num(x.get(k))).sum());
            }
            return ok(d);
        });
        s.route(m + "GetUserPosition", AUTH, this::positions);
        s.route(m + "UserDetailPositionPageList", AUTH, r -> {
            List<JsonObject> l = db.where("locations", x -> eq(x, "UserId", r.p("UserId")));
            sort(l, "CreateTime", true);
            return ok(box("ListData", page(l, r), l.size()));
        });
        s.route(m + "ReportEveryMonthCreditSummaryPageList", AUTH, r -> {
            List<JsonObject> l = db.where("reportRows", x -> str(x.get("UserName")).contains(r.p("UserName"))
                    && str(x.get("GroupName")).contains(r.p("GroupName"))
                    && (!r.has("Year") || num(x.get("Year")) == num(r.raw("Year"))) && (!r.has("Month") || num(x.get("Month")) == num(r.raw("Month"))));
            return ok(box("ListData", page(l, r), l.size()));
        });
        s.route(m + "UserMonthTipsPageList", AUTH, r -> {
            List<JsonObject> l = db.where("thoughts", x -> eq(x, "UserId", r.uid())
                    && (!r.has("StartDate") || str(x.get("CreateDate")).compareTo(r.p("StartDate")) >= 0)
                    && (!r.has("EndDate") || str(x.get("CreateDate")).substring(0, 10).compareTo(r.p("EndDate")) <= 0));
            sort(l, r.has("Sort") ? r.p("Sort") : "Id", !"asc".equalsIgnoreCase(r.p("Order")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(l, r)) {
                JsonObject v = Db.copy(x, "UserId");
                String d = str(x.get("CreateDate"));
                v.addProperty("Month", Integer.parseInt(d.substring(5, 7)));
                v.addProperty("Day", Integer.parseInt(d.substring(8, 10)));
                out.add(v);
            }
            return ok(box("ListData", out, l.size()));
        });
        s.route(m + "AddUserMonthTips", AUTH, r -> {
            if (!r.params.containsKey("title") && !r.params.containsKey("content")) {
                return positions(r);
            }
            stop(!r.has("Title") || !r.has("Content"), "请填写标题和内容");
            db.add("thoughts", o("UserId", r.uid(), "Title", r.p("Title"), "Content", r.p("Content"), "CreateDate", Db.now()));
            return msg("提交成功");
        });
        s.route(m + "GetPsychologicalList", AUTH, r -> {
            List<JsonObject> l = db.where("psychReports", x -> eq(x, "UserId", r.uid()) && (!r.has("Type") || eq(x, "Type", r.p("Type"))));
            sort(l, r.has("Sort") ? r.p("Sort") : "CreateDate", "desc".equalsIgnoreCase(r.p("Order")));
            return ok(box("ListData", Api.copies(page(l, r), "UserId"), l.size()));
        });
        s.route(m + "GetArticleChannelInfoList", AUTH, r -> ok(o("List", Db.arr(db.where("articleChannels",
                x -> (!r.has("ParentId") || eq(x, "ParentId", r.p("ParentId"))) && str(x.get("Code")).startsWith(r.p("ParentCode")))))));
        s.route(m + "GetArticleInfoList", AUTH, r -> {
            List<JsonObject> l = db.where("articles", x -> (!r.has("CategoryId") || eq(x, "CategoryId", r.p("CategoryId")))
                    && str(x.get("CategoryCode")).startsWith(r.p("CategoryCode")) && str(x.get("Title")).contains(r.p("Keyword")));
            sort(l, "CreateDate", true);
            return ok(box("List", page(l, r), l.size()));
        });
        s.route(m + "getlink", AUTH, r -> ok(Db.arr(page(db.t("links"), r))));
        s.route(m + "GetUserSkill", AUTH, r -> ok(Db.arr(Api.copies(db.where("skills", x -> eq(x, "UserId", r.uid())), "UserId"))));

        // ---- account, payments ----
        String shop = "/api/AppShop/";
        s.route(shop + "AddOrder", AUTH, this::addOrder);
        s.route(shop + "BeginPay", AUTH, this::beginPay);
        s.route(shop + "GetOrderDetail", AUTH, r -> {
            JsonObject x = order(r);
            return x == null ? fail("订单不存在") : ok(orderView(x));
        });
        s.route(shop + "GetMyOrder", AUTH, r -> {
            List<JsonObject> l = db.where("orders", x -> eq(x, "UserId", r.uid()) && (!r.has("status") || eq(x, "Status", r.p("status"))));
            sort(l, "CreateTime", true);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(l, r)) {
                out.add(orderView(x));
            }
            return ok(box("ListData", out, l.size()));
        });
        s.route(shop + "Refundment", AUTH, r -> {
            JsonObject x = order(r);
            String st = x == null ? "" : str(x.get("Status"));
            stop(!"1".equals(st) && !"5".equals(st), x == null ? "订单不存在" : "该订单不能退款");
            double price = num(x.get("TotalPrice")), amount = num(r.user.get("AccountAmount")) + ("1".equals(st) ? -price : price);
            r.user.addProperty("AccountAmount", Math.round(amount * 100) / 100.0);
            x.addProperty("Status", "-3");
            x.add("RefundmentPrice", x.get("TotalPrice"));
            x.addProperty("RefundmentDateTime", Db.now());
            return msg("退款成功");
        });
    }

    // ---- helpers ----

    private static boolean visible(JsonObject p, Req r) {
        return eq(p, "AuditFlag", "Normal") || r.admin() || eq(p, "UserId", r.uid());
    }

    private boolean signedIn(JsonObject p, String uid, String month) {
        return !db.where("pubSignIns", x -> eq(x, "PubServiceId", str(p.get("Id"))) && eq(x, "UserId", uid)
                && (month.isEmpty() || Api.month(str(x.get("SignInTime"))).equals(month))).isEmpty();
    }

    private Object photos(Req r, String ownerId, String key) {
        List<JsonObject> l = db.where("photos", x -> eq(x, "PubServiceId", ownerId)), out = new ArrayList<>();
        sort(l, "Id", true);
        for (JsonObject x : page(l, r)) {
            JsonObject v = Db.copy(x);
            String url = str(x.get("ImgUrl"));
            v.addProperty("ImgUrl", url.startsWith("http") ? url : "http://upload.example/" + url.replaceFirst("^/+", ""));
            out.add(v);
        }
        return ok(box(key, out, l.size()));
    }

    private Object deletePhoto(Req r, String id) {
        JsonObject x = db.find("photos", "Id", id);
        stop(x == null || !eq(x, "UserId", r.uid()) && !r.admin(), x == null ? "照片不存在" : "只能删除自己上传的照片");
        db.t("photos").remove(x);
        return msg("删除成功");
    }

    private JsonObject training(JsonObject t, Req r) {
        JsonObject v = t.deepCopy(), e = db.find("enrolments", "TrainingId", str(t.get("Id")), "UserId", r.uid());
        String img = str(t.get("Img"));
        v.addProperty("Status", e == null ? "UnJoin" : str(e.get("Status")));
        v.addProperty("ApplyUserCount", db.where("enrolments", x -> eq(x, "TrainingId", str(t.get("Id")))).size());
        v.addProperty("Img", img.isEmpty() || img.startsWith("http") ? img : "http://yn.example/" + img);
        return v;
    }

    private Object addTraining(Req r) {
        for (String k : new String[]{"Name", "Address", "StartDate", "EndDate"}) {
            stop(!r.has(k), "请填写完整信息");
        }
        stop(r.p("EndDate").compareTo(r.p("StartDate")) < 0, "结束时间必须晚于开始时间");
        String[] map = {"Name", "Name", "SignStartTime", "SignStartDate", "SignEnd", "SignEndDate", "Address", "Address", "StartDate",
            "StartDate", "EndDate", "EndDate", "TrainingObject", "TrainingObject", "StudyDay", "StudyDay", "TrainingTypeId", "TypeId",
            "TrainingDescription", "Description", "UserLimit", "UserCount", "AreaRange", "AreaRange", "TrainTel", "TrainTel",
            "Organizers", "Organizers", "Image", "Img"};
        JsonObject t = o("ClassCredits", num(r.raw("Score")), "Credit", num(r.raw("Score")), "AuditFlag", bool(r.raw("AuditFlag")),
                "Teacher", r.user.get("Username"), "CreateUserId", r.uid());
        for (int i = 0; i < map.length; i += 2) {
            t.addProperty(map[i + 1], r.p(map[i]));
        }
        db.add("trainings", t);
        return msg("发布成功");
    }

    /** Enrols the user in each training of {"TrainingId":[...]}: sign-up window, capacity, audit. */
    private Object enrol(Req r) {
        JsonElement ids = r.raw("TrainingId");
        JsonArray list = Api.list(ids);
        if (ids.isJsonPrimitive()) {
            list.add(ids);
        }
        String message = "请选择培训", now = Db.now();
        for (JsonElement id : list) {
            JsonObject t = db.find("trainings", "Id", str(id));
            stop(t == null, "培训不存在");
            stop(db.find("enrolments", "TrainingId", str(id), "UserId", r.uid()) != null, "您已报名该培训");
            stop(now.compareTo(str(t.get("SignStartDate"))) < 0
                    || t.has("SignEndDate") && now.compareTo(str(t.get("SignEndDate"))) > 0, "不在报名时间内");
            int limit = (int) num(t.get("UserCount"));
            stop(limit > 0 && db.where("enrolments", e -> eq(e, "TrainingId", str(id))).size() >= limit, "报名人数已满");
            boolean audit = bool(t.get("AuditFlag"));
            db.add("enrolments", o("TrainingId", str(id), "UserId", r.uid(), "Status", audit ? "UnAudit" : "Join", "CreateTime", now));
            message = audit ? "报名成功，等待审核" : "报名成功";
        }
        return list.size() == 0 ? fail(message) : msg(message);
    }

    private boolean signed(String trainingId, String uid, String day, String slot) {
        return !db.where("trainSignIns", x -> eq(x, "TrainingId", trainingId) && eq(x, "UserId", uid) && eq(x, "Date", day)
                && eq(x, "SignType", slot)).isEmpty();
    }

    /** One row per training day up to today (latest first), each with its four sign-in slots. */
    private Object classSignList(Req r) {
        JsonObject t = db.find("trainings", "Id", r.p("TrainingId"));
        stop(t == null, "培训不存在");
        LocalDate today = LocalDate.now(), first = LocalDate.parse(str(t.get("StartDate")).substring(0, 10));
        LocalDate last = LocalDate.parse(str(t.get("EndDate")).substring(0, 10));
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d = last.isAfter(today) ? today : last; !d.isBefore(first); d = d.minusDays(1)) {
            if (bool(r.raw("TodayFlag")) && !d.equals(today)) {
                continue;
            }
            JsonObject row = o("TrainingId", (int) num(t.get("Id")), "OpenFlag", d.equals(today), "SignInDate", d + " 00:00:00");
            for (String[] s : SLOTS) {
                row.add(s[1], o("BeginTime", d + " " + s[2] + ":00", "EndTime", d + " " + s[3] + ":00",
                        "SignFlag", String.valueOf(signed(str(t.get("Id")), r.uid(), d.toString(), s[0])), "SignType", s[0]));
            }
            days.add(row);
        }
        if ("asc".equalsIgnoreCase(r.p("Order"))) {
            Collections.reverse(days);
        }
        return ok(Db.arr(page(days, r)));
    }

    private Object addMessage(Req r) {
        stop(!r.has("Title") || !r.has("Content"), "请填写主题和描述");
        db.add("messages", o("UserId", r.uid(), "UserName", r.user.get("Username"), "Title", r.p("Title"), "Content", r.p("Content"),
                "FinishStatus", "UnAudit", "Reply", "", "CreateDate", Db.now()));
        return msg("提交成功");
    }

    private JsonObject tree(JsonObject g, int level) {
        JsonArray children = new JsonArray();
        for (JsonObject c : db.where("groups", c -> eq(c, "ParentId", str(g.get("Id"))))) {
            children.add(tree(c, level + 1));
        }
        return o("Id", (int) num(g.get("Id")), "Text", g.get("Text"), "State", String.valueOf(level), "Children", children);
    }

    private List<String> subtree(String id) {
        List<String> out = new ArrayList<>();
        out.add(id);
        for (int i = 0; i < out.size(); i++) {
            String p = out.get(i);
            for (JsonObject c : db.where("groups", c -> eq(c, "ParentId", p))) {
                out.add(str(c.get("Id")));
            }
        }
        return out;
    }

    /** The latest position of each user in the group and its sub-groups. */
    private Object positions(Req r) {
        List<String> ids = subtree(r.has("GroupId") ? r.p("GroupId") : str(r.user.get("GroupId")));
        Map<String, JsonObject> latest = new HashMap<>();
        for (JsonObject x : db.where("locations", x -> ids.contains(str(x.get("GroupId"))) && str(x.get("UserName")).contains(r.p("UserName")))) {
            JsonObject prev = latest.get(str(x.get("UserId")));
            if (prev == null || str(x.get("CreateTime")).compareTo(str(prev.get("CreateTime"))) >= 0) {
                latest.put(str(x.get("UserId")), x);
            }
        }
        List<JsonObject> l = new ArrayList<>(latest.values());
        sort(l, "CreateTime", true);
        return ok(box("ListData", page(l, r), l.size()));
    }

    private JsonObject order(Req r) {
        JsonObject x = db.find("orders", "Id", r.p("orderId"));
        return x != null && eq(x, "UserId", r.uid()) ? x : null;
    }

    private static JsonObject orderView(JsonObject x) {
        JsonObject v = Db.copy(x, "UserId");
        v.addProperty("OrderStatus", (int) num(x.get("Status")));
        return v;
    }

    /** {"Type":0,"Data":[{ProductId, ProductType, Count}]}: Count months at the user's MonthUseFee, unpaid (Status "0"). */
    private Object addOrder(Req r) {
        double fee = num(r.user.get("MonthUseFee"));
        int count = 0;
        String product = "";
        for (JsonElement e : Api.list(r.raw("Data"))) {
            count += (int) num(e.getAsJsonObject().get("Count"));
            product = str(e.getAsJsonObject().get("ProductId"));
        }
        if (fee <= 0 || count <= 0) {
            JsonObject f = fail(fee <= 0 ? "当前账户无需缴费" : "充值金额不正确");
            f.addProperty("IsSuccess", "false");
            return f;
        }
        String now = Db.now();
        JsonObject x = db.add("orders", o("Id", now.replaceAll("\\D", "") + db.newId(), "UserId", r.uid(), "Status", "0", "PayType", "",
                "ProductId", product, "Count", count, "TotalPrice", String.format("%.2f", fee * count), "CreateTime", now,
                "RefundmentPrice", "", "RefundmentDateTime", ""));
        JsonObject res = env(1, "下单成功", o("OrderId", x.get("Id"), "OrderTime", now));
        res.addProperty("IsSuccess", "true");
        return res;
    }

    /** Order strings for Alipay (payType 1) or WeChat (payType 2), signed with the seed's key; the order stays unpaid. */
    private Object beginPay(Req r) throws Exception {
        JsonObject x = order(r), pm = db.meta.getAsJsonObject("pay");
        String pay = r.p("payType");
        stop(x == null || !eq(x, "Status", "0"), x == null ? "订单不存在" : "订单已支付或已关闭");
        stop(!"1".equals(pay) && !"2".equals(pay), "请选择支付方式");
        x.addProperty("PayType", pay);
        if ("1".equals(pay)) {
            String biz = Db.G.toJson(o("out_trade_no", x.get("Id"), "total_amount", x.get("TotalPrice"), "subject", "账户充值"));
            String s = "app_id=" + str(pm.get("AlipayAppId")) + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + URLEncoder.encode(Db.now(), "UTF-8");
            return ok(o("Result", s + "&sign=" + hex("SHA-256", s + str(pm.get("Key")))));
        }
        JsonObject d = o("appid", pm.get("WxAppId"), "partnerid", pm.get("WxPartnerId"), "prepayid", "wx" + str(x.get("Id")),
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String s = "appid=" + str(d.get("appid")) + "&noncestr=" + str(d.get("noncestr")) + "&package=Sign=WXPay&partnerid="
                + str(d.get("partnerid")) + "&prepayid=" + str(d.get("prepayid")) + "&timestamp=" + str(d.get("timestamp"));
        d.addProperty("sign", hex("MD5", s + "&key=" + str(pm.get("Key"))).toUpperCase());
        return ok(d);
    }

    private static String hex(String alg, String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
