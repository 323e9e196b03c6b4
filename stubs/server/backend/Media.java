package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

/** Files the stand-in makes for the names the seed gives: images, video, PDF, APK, HTML pages. */
final class Media {
    private Media() {
    }

    static byte[] make(String path, JsonObject owner) throws Exception {
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return Db.png(image(path.hashCode()));
        }
        if (path.endsWith(".pdf")) {
            return pdf("Report " + Db.str(owner.get("Id")) + "  " + Db.str(owner.get("CreateDate")));
        }
        if (path.endsWith(".html")) {
            String title = first(owner, "CourseName", "Name", "Title");
            return page(title, "<p>" + esc(first(owner, "Description", "Content")) + "</p>");
        }
        if (path.endsWith(".apk")) {
            return ("PK\u0003\u0004 stand-in apk " + path).getBytes(StandardCharsets.ISO_8859_1);
        }
        byte[] mp4 = new byte[4096];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, mp4, 0, ftyp.length);
        return mp4;
    }

    /** A 64x64 picture whose colours and stripes follow the seed number. */
    static BufferedImage image(int seed) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int a = seed & 0xffffff, b = ~seed & 0xffffff, stripe = 4 + (seed >>> 28);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, ((x + y) / stripe) % 2 == 0 ? a : b);
            }
        }
        return img;
    }

    static byte[] page(String title, String bodyHtml) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + bodyHtml + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A one-page PDF showing one line of ASCII text. */
    static byte[] pdf(String text) {
        String line = text.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 16 Tf 72 760 Td (" + line + ") Tj ET";
        String[] objs = {
            "<</Type/Catalog/Pages 2 0 R>>",
            "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + stream.length() + ">>\nstream\n" + stream + "\nendstream",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offs) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && !Db.str(o.get(k)).isEmpty()) {
                return Db.str(o.get(k));
            }
        }
        return "";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
