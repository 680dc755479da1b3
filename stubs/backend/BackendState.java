// Stand-in for the app's backend service: its in-memory state (accounts, captchas, SMS codes, tokens,
// certification status, contracts, notifications, files) and the answer for every path the app calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BackendState {
    static final String API = "/app/contract/api";
    static final String DOWNLOAD = "/contract/api/v1/file/download/";
    /** Seed given to every new user: name, status. Each contract gets its own generated PDF. */
    static final String[][] SEED = {{"房屋租赁合同", "SECOND_TO_BE_SIGNED"}, {"劳动合同", "SECOND_TO_BE_SIGNED"},
            {"采购合同", "SIGNED"}, {"服务协议", "COMPLETE"}};
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    static class Req {
        String method, path, base, auth;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject json;
    }

    static class Reply {
        int status;
        String type;
        byte[] body;
    }

    static class User {
        String id, phone, pwdHash, realName, status = "UNDO", signImage;
        boolean bankOk;
        int faceFails;
    }

    static class Contract {
        String id, fileId, fileName, status;
        transient String owner, signImageId, position;
    }

    static class Note {
        String title, content;
        long createTime;
        transient String owner;
        transient boolean read;
    }

    static class FileRec {
        String id, owner, type;
        byte[] bytes;
    }

    private final SecureRandom rnd = new SecureRandom();
    private int seq = 10000;
    private final Map<String, User> users = new HashMap<>(); // by phone
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Map<String, String> rands = new HashMap<>(); // phone -> rand
    private final Map<String, String> captchas = new HashMap<>(); // randomNum -> text
    private final Map<String, String> sms = new HashMap<>(); // phone|type -> code
    private final Map<String, String> bizTokens = new HashMap<>(); // living token -> phone
    private final Map<String, String> uploadKeys = new HashMap<>(); // upload key -> phone
    private final Map<String, String> downloadKeys = new HashMap<>(); // one-use key -> fileId
    private final Map<String, FileRec> files = new HashMap<>();
    private final List<Contract> contracts = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Integer> liveFails = new HashMap<>(); // face SDK: appName|businessId -> failed verifies in a row
    private final Map<String, String> liveTokens = new HashMap<>(); // action liveness: modelName -> token

    Reply call(Req r) throws Exception {
        String k = r.method + " " + (r.path.startsWith(API) ? r.path.substring(API.length()) : r.path);
        String phone = r.p.get("phone");
        User u;
        switch (k) {
            case "GET /v1/photoVerifycode": {
                String text = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4), num = random("0123456789abcdef", 32);
                captchas.put(num, text);
                return ok(map("randomNum", num, "base64Image", BackendServer.captchaPng(text, rnd)));
            }
            case "POST /v1/checkCode": {
                String text = captchas.remove(String.valueOf(r.p.get("randomNum")));
                if (text == null || !text.equalsIgnoreCase(String.valueOf(r.p.get("photoVerifyCode")))) return fail("图形验证码错误");
                return sendSms(phone, r.p.get("type"));
            }
            case "POST /console/v1/sms":
                return sendSms(phone, r.p.get("type"));
            case "POST /console/v1/sms/code": // a check only: the code stays for the call that uses it
                return checkCode(phone, r.p.get("type"), r.p.get("verifyCode"), false) ? ok("true") : fail("验证码错误");
            case "POST /v1/login/verifycode":
                if ("REGISTER".equals(r.p.get("type"))) {
                    if (users.containsKey(phone)) return fail("该手机号已注册");
                    if (empty(r.p.get("password"))) return fail("请输入密码");
                    if (!useCode(phone, "REGISTER", r.p.get("verifyCode"))) return fail("验证码错误");
                    u = new User();
                    u.id = "" + (++seq);
                    u.phone = phone;
                    u.pwdHash = sha256(r.p.get("password"));
                    users.put(phone, u);
                    for (String[] s : SEED) assign(u, s[0], s[1]);
                } else if ("LOGIN".equals(r.p.get("type"))) {
                    u = users.get(phone);
                    if (u == null) return fail("该手机号未注册");
                    if (!useCode(phone, "LOGIN", r.p.get("verifyCode"))) return fail("验证码错误");
                } else return fail("登录类型错误");
                return ok(session(u));
            case "GET /v1/rand": {
                if (!users.containsKey(phone)) return fail("该手机号未注册");
                String rand = random("0123456789abcdef", 32);
                rands.put(phone, rand);
                return ok(rand);
            }
            case "POST /v1/password/login": {
                u = users.get(phone);
                if (u == null) return fail("该手机号未注册");
                String rand = rands.remove(phone);
                if (rand == null) return fail("请重新登录");
                if (!hmac(u.pwdHash, rand).equalsIgnoreCase(String.valueOf(r.p.get("hmac")))) return fail("密码错误");
                return ok(session(u));
            }
            case "PUT /v1/user/password": {
                JsonObject a = r.json == null ? null : r.json.getAsJsonObject("accessInfo");
                String ph = str(a, "phone"), pwd = str(r.json, "password");
                u = users.get(ph);
                if (u == null) return fail("该手机号未注册");
                if (empty(pwd)) return fail("请输入新密码");
                if (!useCode(ph, str(a, "type"), str(a, "verifyCode"))) return fail("验证码错误");
                u.pwdHash = sha256(pwd);
                return ok(null);
            }
            case "POST /app/index": { // the token travels in the body here
                u = user(r.p.get("Authorization"));
                return u == null ? unauthorized() : ok(u.phone);
            }
            case "POST /v1/file/upload": { // the upload service: accessKey (upload_token) or bearer token
                String owner = uploadKeys.get(r.p.get("accessKey"));
                if (owner == null && (u = user(r.auth)) != null) owner = u.phone;
                if (owner == null) return json(401, map("msg", "上传凭证无效"));
                FileRec f = store(owner, r.files.values().iterator().next());
                return uploadResult(f, r);
            }
            case "GET /app/api/v1/file/show": {
                FileRec f = files.get(downloadKeys.remove(String.valueOf(r.p.get("accessKey"))));
                return f == null ? json(401, map("msg", "下载凭证无效")) : uploadResult(f, r);
            }
            // Face SDK endpoints (SDKCommon/LorasHttpUtil, ActionVerifyClient) go here.
            case "POST /f/sdkCmd": { // live mode by failed verifies of this app and business: none S, 1-2 A (action), 3+ N (refused)
                int n = liveFails.getOrDefault(r.p.get("appName") + "|" + r.p.get("businessId"), 0);
                return ok(map("sdkCmd", n == 0 ? "S" : n < 3 ? "A" : "N"));
            }
            case "POST /f/verify": // faceData[0] must decode as an image; ID auth also needs a name and an 18-character ID number
            case "POST /f/idAuth": {
                JsonElement fd = r.json == null ? null : r.json.get("faceData");
                JsonElement face = fd != null && fd.isJsonArray() && fd.getAsJsonArray().size() > 0 ? fd.getAsJsonArray().get(0) : null;
                if (face == null || !face.isJsonPrimitive() || empty(face.getAsString())) return fail("人脸数据为空");
                boolean pass = images(Arrays.asList(b64(face.getAsString())));
                if (k.endsWith("idAuth")) pass &= !empty(r.p.get("name")) && String.valueOf(r.p.get("idCard")).matches("\\d{17}[\\dXx]");
                String key = r.p.get("appName") + "|" + r.p.get("businessId"), id = "V" + (++seq), t = pass ? random("0123456789abcdef", 32) : "";
                liveFails.put(key, pass ? 0 : liveFails.getOrDefault(key, 0) + 1);
                if (k.endsWith("idAuth")) return json(200, env(pass ? 0 : 1, pass ? "成功" : "身份核验未通过", map("verifyId", id, "token", t)));
                return json(200, map("resultData", map("data", map("result", pass ? "VARIFY_PASS" : "VARIFY_FAIL", "verifyId", id, "verifyToken", t))));
            }
            case "POST /faceid/v1/token": { // a fresh token for the model name
                if (empty(r.p.get("modelName"))) return fail("模型名为空");
                String t = random("0123456789abcdef", 32);
                liveTokens.put(r.p.get("modelName"), t);
                return ok(t);
            }
            case "POST /faceid/v1/verify": { // uses up the model's token; the delta must hold that model's PASS result
                String model = r.p.get("modelName"), t = liveTokens.remove(model);
                if (t == null) return fail("请先获取token");
                boolean pass = false;
                try {
                    for (Map.Entry<String, JsonElement> e : com.google.gson.JsonParser.parseString(r.p.get("delta")).getAsJsonObject().entrySet()) {
                        JsonObject o = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : null;
                        pass |= "PASS".equals(str(o, "result")) && model.equals(str(o, "model"));
                    }
                } catch (RuntimeException e) {
                    pass = false;
                }
                return pass ? ok(map("token", t, "result", "PASS")) : fail("活体验证未通过");
            }
        }
        if (k.startsWith("GET " + DOWNLOAD)) { // file bytes, by the id in the url
            FileRec f = files.get(k.substring(4 + DOWNLOAD.length()).split("/")[0]);
            if (f == null) return json(404, env(404, "文件不存在", null));
            Reply rep = new Reply();
            rep.status = 200;
            rep.type = "pdf".equals(f.type) ? "application/pdf" : "bin".equals(f.type) ? "application/octet-stream" : "image/" + f.type;
            rep.body = f.bytes;
            return rep;
        }

        u = user(r.auth);
        if (u == null) return unauthorized();
        if (k.startsWith("GET /v1/file/url/")) { // /v1/file/url/{fileId}/{type}
            FileRec f = files.get(k.substring(17).split("/")[0]);
            return f == null || !u.phone.equals(f.owner) ? fail("文件不存在") : ok(url(r, f));
        }
        switch (k) {
            case "DELETE /v1/logout":
                tokens.remove(bearer(r.auth));
                return ok(null);
            case "GET /v1/identity":
                return ok(map("realName", u.realName, "certificationStatus", u.status));
            case "POST /v1/user/identity":
                if (empty(r.p.get("realName")) || empty(r.p.get("identityCardId"))) return fail("请填写姓名和身份证号");
                u.realName = r.p.get("realName");
                if (u.status.equals("UNDO")) u.status = "DOINGFACE";
                return ok(u.status);
            case "POST /app/v1/facepp/user/faceCompare": // identity face check: the images must decode
            case "POST /app/v1/facepp/faceCompare": {
                List<byte[]> imgs = new ArrayList<>();
                for (int i = 0; r.p.containsKey("base64ImgBase" + i); i++) imgs.add(b64(r.p.get("base64ImgBase" + i)));
                if (r.p.containsKey("file1Id")) {
                    FileRec f = files.get(r.p.get("file1Id"));
                    imgs.add(f == null ? null : f.bytes);
                    imgs.add(r.files.get("file2"));
                }
                if (imgs.isEmpty() || !images(imgs)) return fail("人脸比对未通过");
                if (u.status.equals("DOINGFACE")) u.status = "DOINGFOURVERIFY";
                return ok("true");
            }
            case "POST /app/v1/facepp/user/faceComparePlus": { // contract face check, three failures then locked
                if (u.faceFails >= 3) return fail("人脸比对次数过多");
                List<byte[]> imgs = new ArrayList<>();
                for (int i = 0; r.p.containsKey("base64ImgBase" + i); i++) imgs.add(b64(r.p.get("base64ImgBase" + i)));
                if (imgs.isEmpty() || !images(imgs)) {
                    u.faceFails++;
                    return fail("人脸比对未通过");
                }
                u.faceFails = 0;
                return ok("true");
            }
            case "POST /app/v1/facepp/faceComparePlus/deleteKey":
                u.faceFails = 0;
                return ok(null);
            case "POST /app/v1/facepp/living/token": {
                if (!u.phone.equals(phone) || !useCode(phone, r.p.get("type"), r.p.get("verifyCode"))) return fail("验证码错误");
                String t = random("0123456789abcdef", 32);
                bizTokens.put(t, u.phone);
                return ok(t);
            }
            case "GET /app/v1/facepp/livingCallback":
                return u.phone.equals(bizTokens.remove(String.valueOf(r.p.get("code")))) ? ok("true") : fail("活体检测未通过");
            case "POST /app/v1/facepp/user/tencentIDcard": { // card OCR stand-in: a Luhn-valid number from the bytes
                byte[] img = r.files.containsKey("file") ? r.files.get("file") : b64(r.p.get("idCardImg"));
                if (img == null || img.length == 0) return fail("未识别到银行卡");
                StringBuilder n = new StringBuilder("621700");
                for (byte b : MessageDigest.getInstance("SHA-256").digest(img)) if (n.length() < 18) n.append((b & 0xff) % 10);
                int d = 0;
                while (!luhn(n.toString() + d)) d++;
                return ok(n.toString() + d);
            }
            case "POST /app/v1/facepp/user/bankFourFactor":
                u.bankOk = luhn(r.p.get("bankCardNo")) && u.phone.equals(phone);
                return ok("" + u.bankOk);
            case "POST /app/v1/facepp/bankFourLater/operate":
                if (!u.bankOk) return fail("请先完成银行卡验证");
                if (!u.phone.equals(phone) || !useCode(phone, "BANK_FOUR_VERIFY", r.p.get("verifyCode"))) return fail("验证码错误");
                u.bankOk = false;
                if (u.status.equals("DOINGFOURVERIFY")) u.status = "SUCCESS";
                return ok(u.status);
            case "GET /app/v1/user/notifications/count": {
                int n = 0;
                for (Note x : notes) if (x.owner.equals(u.phone) && !x.read) n++;
                return ok(n);
            }
            case "GET /app/v1/user/notifications": {
                List<Note> mine = new ArrayList<>();
                for (Note x : notes) if (x.owner.equals(u.phone)) mine.add(0, x);
                Map<String, Object> page = page(mine, r, 10);
                for (Object x : (List<?>) page.get("list")) ((Note) x).read = true;
                return ok(page);
            }
            case "GET /app/v1/user/contracts": {
                String st = r.p.get("status");
                List<Contract> list = new ArrayList<>();
                for (Contract c : contracts) {
                    if (c.owner.equals(u.phone) && (st == null || st.equals(c.status)
                            || "SECOND_TO_BE_SIGNED".equals(st) && "SECOND_CONFIRMED".equals(c.status))) list.add(c);
                }
                Map<String, Object> page = page(list, r, Integer.MAX_VALUE);
                List<String> names = new ArrayList<>();
                for (Contract c : list) names.add(c.fileName);
                page.put("contractNames", names);
                page.put("ifConfirmedFinish", confirmedFinish(u));
                return ok(page);
            }
            case "GET /app/v1/user/urls": {
                List<String> urls = new ArrayList<>();
                for (Contract c : contracts) if (c.owner.equals(u.phone) && c.status.equals("SECOND_TO_BE_SIGNED")) urls.add(url(r, files.get(c.fileId)));
                return ok(urls);
            }
            case "POST /app/v1/facepp/setSignImage": {
                Contract c = contract(u, r.p.get("contractId"));
                if (c == null) return fail("合同不存在");
                if (!c.status.equals("SECOND_TO_BE_SIGNED")) return fail("该合同已确认");
                byte[] img = r.files.get("signImage");
                if (img == null || img.length == 0) return fail("请先签名");
                FileRec f = store(u.phone, img);
                c.signImageId = u.signImage = f.id;
                c.position = r.p.get("position");
                return ok(url(r, f));
            }
            case "GET /app/v1/facepp/signature":
                return ok(u.signImage == null ? null : url(r, files.get(u.signImage)));
            case "POST /app/v1/user/contract/signature": {
                Map<Contract, String> sel = new LinkedHashMap<>(); // contract -> stamp position
                JsonElement stamps = r.json == null ? null : r.json.get("stamps");
                if (stamps == null || !stamps.isJsonArray() || stamps.getAsJsonArray().size() == 0) return fail("签署信息为空");
                for (JsonElement e : stamps.getAsJsonArray()) {
                    JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
                    Contract c = contract(u, str(o, "contractId"));
                    if (c == null || !c.status.equals("SECOND_TO_BE_SIGNED")) return fail("合同不存在或已确认");
                    if (c.signImageId == null) return fail("请先完成签名");
                    sel.put(c, str(o, "position"));
                }
                if (!u.phone.equals(phone) || !useCode(phone, "SIGN_CONFIRM", r.p.get("verifyCode"))) return fail("验证码错误");
                for (Map.Entry<Contract, String> e : sel.entrySet()) {
                    e.getKey().status = "SECOND_CONFIRMED";
                    if (e.getValue() != null) e.getKey().position = e.getValue();
                }
                return ok(confirmedFinish(u));
            }
            case "POST /app/v1/user/contract/scene_sign": {
                if (!u.phone.equals(phone) || !useCode(phone, "SIGN_CONFIRM", r.p.get("verifyCode"))) return fail("验证码错误");
                int n = 0;
                for (Contract c : contracts) {
                    if (!c.owner.equals(u.phone) || !c.status.equals("SECOND_CONFIRMED")) continue;
                    c.status = "SIGNED";
                    files.get(c.fileId).bytes = BackendServer.pdf("Contract " + c.id, "Party B: " + u.phone,
                            "Signed by " + u.phone + " at " + System.currentTimeMillis(), "Position: " + c.position);
                    note(u, "合同签署完成", "合同《" + c.fileName + "》已签署");
                    n++;
                }
                return n == 0 ? fail("没有待签署的合同") : ok(n);
            }
            case "POST /app/v1/user/contract/verify": { // a file passes when its bytes are a signed contract's
                FileRec f = files.get(r.p.get("fileId"));
                if (f == null) return fail("文件不存在");
                for (Contract c : contracts) {
                    if ((c.status.equals("SIGNED") || c.status.equals("COMPLETE")) && Arrays.equals(files.get(c.fileId).bytes, f.bytes)) return ok(c.fileName);
                }
                return fail("文件校验未通过");
            }
            case "POST /app/v1/facepp/mail": {
                String to = r.p.get("sentTo");
                if (to == null || !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
                List<String> names = new ArrayList<>();
                for (String id : String.valueOf(r.p.get("ids")).split("[,;\\s]+")) {
                    Contract c = contract(u, id);
                    if (c == null) return fail("合同不存在");
                    names.add(c.fileName);
                }
                System.out.println("mail to " + to + ": " + names);
                return ok(names.size());
            }
            case "POST /app/v1/facepp/recognizeText": { // handwriting stand-in: a non-empty image reads as the real name
                byte[] img = r.files.get("file");
                return img == null || img.length == 0 ? fail("未识别到文字") : ok(u.realName);
            }
            case "GET /v1/file/upload_token": {
                String key = random("0123456789abcdef", 32);
                uploadKeys.put(key, u.phone);
                return ok(key);
            }
            case "GET /v1/file/download_token": {
                FileRec f = files.get(r.p.get("fileId"));
                if (f == null || !u.phone.equals(f.owner)) return fail("文件不存在");
                String key = random("0123456789abcdef", 32);
                downloadKeys.put(key, f.id);
                return ok(map("downloadAccessKey", key));
            }
            case "GET /console/v1/user/logout/check":
                return unfinished(u) ? fail("您有未完成签署的合同，暂不能注销") : ok("true");
            case "POST /console/v1/user/logout": {
                if (!u.id.equals(r.p.get("userId"))) return fail("用户信息不符");
                if (unfinished(u)) return fail("您有未完成签署的合同，暂不能注销");
                String ph = u.phone;
                users.remove(ph);
                tokens.values().removeIf(ph::equals);
                contracts.removeIf(c -> c.owner.equals(ph));
                notes.removeIf(n -> n.owner.equals(ph));
                files.values().removeIf(f -> ph.equals(f.owner));
                return ok(null);
            }
        }
        return json(404, env(404, "接口不存在", null));
    }

    // ---- helpers ----

    private Reply sendSms(String phone, String type) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) return fail("手机号格式错误");
        if (empty(type)) return fail("短信类型为空");
        String c = random("0123456789", 6);
        sms.put(phone + "|" + type, c);
        return ok(c);
    }

    /** Checks an SMS code; when used, it is gone afterwards, right or wrong. */
    private boolean checkCode(String phone, String type, String code, boolean use) {
        String c = use ? sms.remove(phone + "|" + type) : sms.get(phone + "|" + type);
        return c != null && c.equals(code);
    }

    private boolean useCode(String phone, String type, String code) {
        return checkCode(phone, type, code, true);
    }

    private Map<String, Object> session(User u) {
        String t = random("0123456789abcdef", 32);
        tokens.put(t, u.phone);
        return map("token", t, "id", u.id, "userPhone", u.phone, "certificationStatus", u.status);
    }

    private User user(String auth) {
        String t = bearer(auth);
        return t == null || !tokens.containsKey(t) ? null : users.get(tokens.get(t));
    }

    private static String bearer(String auth) {
        return auth != null && auth.toLowerCase().startsWith("bearer ") ? auth.substring(7).trim() : null;
    }

    private void assign(User u, String name, String status) {
        Contract c = new Contract();
        c.id = "C" + (++seq);
        c.owner = u.phone;
        c.fileName = name;
        c.status = status;
        c.fileId = store(u.phone, BackendServer.pdf("Contract " + c.id, "Party B: " + u.phone)).id;
        contracts.add(c);
        if (status.equals("SECOND_TO_BE_SIGNED")) note(u, "新的待签合同", "您有一份待签署的合同：《" + name + "》");
    }

    private void note(User u, String title, String content) {
        Note n = new Note();
        n.owner = u.phone;
        n.title = title;
        n.content = content;
        n.createTime = System.currentTimeMillis();
        notes.add(n);
    }

    private Contract contract(User u, String id) {
        for (Contract c : contracts) if (c.owner.equals(u.phone) && c.id.equals(id)) return c;
        return null;
    }

    /** "1" once every waiting contract is confirmed. */
    private String confirmedFinish(User u) {
        boolean any = false;
        for (Contract c : contracts) {
            if (!c.owner.equals(u.phone)) continue;
            if (c.status.equals("SECOND_TO_BE_SIGNED")) return "0";
            any |= c.status.equals("SECOND_CONFIRMED");
        }
        return any ? "1" : "0";
    }

    private boolean unfinished(User u) {
        for (Contract c : contracts) if (c.owner.equals(u.phone) && c.status.startsWith("SECOND_")) return true;
        return false;
    }

    private FileRec store(String owner, byte[] bytes) {
        FileRec f = new FileRec();
        f.id = random("0123456789abcdef", 32);
        f.owner = owner;
        f.bytes = bytes;
        String head = new String(bytes, 0, Math.min(8, bytes.length), StandardCharsets.ISO_8859_1);
        f.type = head.startsWith("%PDF") ? "pdf" : head.startsWith("\u0089PNG") ? "png" : head.startsWith("\u00ff\u00d8") ? "jpeg" : "bin";
        files.put(f.id, f);
        return f;
    }

    private static String url(Req r, FileRec f) {
        return r.base + DOWNLOAD + f.id + "/" + f.type;
    }

    private static Reply uploadResult(FileRec f, Req r) {
        return json(200, map("response", map("RESULT", map("success", map("fileId", f.id, "url", url(r, f))))));
    }

    private static Map<String, Object> page(List<?> all, Req r, int defSize) {
        int size = Math.max(1, num(r.p.get("size"), defSize)), page = Math.max(1, num(r.p.get("page"), 1));
        int from = (int) Math.min(all.size(), (long) (page - 1) * size), to = (int) Math.min(all.size(), (long) from + size);
        return map("list", new ArrayList<>(all.subList(from, to)), "total", all.size(), "isLastPage", to >= all.size());
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean luhn(String n) {
        if (n == null || !n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private static byte[] b64(String s) {
        if (s == null) return null;
        int i = s.indexOf("base64,");
        try {
            return Base64.getMimeDecoder().decode(i >= 0 ? s.substring(i + 7) : s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether every one of the byte arrays decodes as an image (PNG, JPEG, ...). */
    private static boolean images(List<byte[]> imgs) {
        for (byte[] b : imgs) {
            try {
                if (b == null || b.length == 0 || ImageIO.read(new ByteArrayInputStream(b)) == null) return false;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    static String sha256(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** HMAC-SHA256 of message under key, hex lower case (as HMAC_MAC256.sha256_HMAC(message, key)). */
    static String hmac(String key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String random(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || !o.get(k).isJsonPrimitive() ? null : o.get(k).getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> env(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Reply ok(Object data) {
        return json(200, env(0, "成功", data));
    }

    private static Reply fail(String msg) {
        return json(200, env(1, msg, null));
    }

    private static Reply unauthorized() {
        return json(401, env(401, "登录态已失效,请重新登录", null));
    }

    static Reply json(int status, Object o) {
        Reply r = new Reply();
        r.status = status;
        r.type = "application/json; charset=utf-8";
        r.body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }
}
