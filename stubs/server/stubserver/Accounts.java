/*
 * Part of the stand-in backend (see StubServer): replaces the passport/session server — SMS
 * codes (kept per phone and checked), phone + password login against a stored salted hash,
 * third-party (WeChat/QQ) sign-in and registration, one-key login, phone bind and third-party
 * registration with the carrier access codes it issues, login tokens (ZYBUSS) issued and checked,
 * the user's profile (UserInfo), phone binding and the appeal status, app update checks.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

    /** Error numbers the app's ErrorCode knows. */
    static final int PARAM_ERROR = 1, NOT_LOGGED_IN = 3, PHONE_REGISTERED = 21000, PHONE_NOT_REGISTERED = 21001,
            CODE_NOT_SENT = 21002, CODE_WRONG = 21003, PASSWORD_WRONG = 21004;

    /** One account; the field names are those UserInfo reads. */
    public static class User {
        public long uid;
        public String uname = "";
        public String avatar = "";
        public String phone = "";
        public int sex;
        public int grade;
        public int role;
        public int isShowGrade;
        public int accountStatus;
        public int hasSetPassword;
        transient String passwordSalt = "";
        transient String passwordHash = "";
        transient int appealStatus;
        transient String appealId = "";
        transient boolean identityChecked;
        public final transient List<Integer> medals = new ArrayList<>();
        transient int wornMedal;
        transient final Map<Integer, Long> medalTimes = new HashMap<>();
    }

    /** A code sent to a phone, for one scenario. */
    public static class SentCode {
        public final String phone, code;
        public final int scenario;
        public final long time = System.currentTimeMillis();

        SentCode(String phone, String code, int scenario) {
            this.phone = phone;
            this.code = code;
            this.scenario = scenario;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it (any scenario); a code is used once. */
    private final Map<String, SentCode> codes = new ConcurrentHashMap<>();
    /** Every code sent, oldest first: what the SMS gateway would have delivered. */
    public final List<SentCode> outbox = new ArrayList<>();
    /** "type:openid" of a third-party account -> uid. */
    private final Map<String, Long> thirdParty = new ConcurrentHashMap<>();
    /** Pending third-party sign-ins without an account: oauth code -> "type:openid". */
    private final Map<String, String> oauthCodes = new ConcurrentHashMap<>();
    /** Carrier access codes handed out for one-key login -> the phone of the SIM; a code is used once. */
    private final Map<String, String> carrierCodes = new ConcurrentHashMap<>();
    private long nextUid = 100001;

    void register(Map<String, StubServer.Endpoint> e) {
        e.put("/session/phone/status", this::phoneStatus);
        e.put("/session/token/login/gettoken", r -> sendCode(r, r.num("scenario")));
        e.put("/session/token/check", this::tokenCheck);
        e.put("/session/token/login", this::tokenLogin);
        e.put("/session/login", this::passwordLogin);
        e.put("/session/logout", this::logout);
        e.put("/session/password/token", r -> sendCode(r, 3));
        e.put("/session/password/set", this::passwordSet);
        e.put("/session/phone/sendtoken", this::sendPhoneToken);
        e.put("/session/user/info", r -> user(r));
        e.put("/session/user/phone/check", this::userPhoneCheck);
        e.put("/session/user/phone/set", this::userPhoneSet);
        e.put("/session/user/appeal/status", this::appealStatus);
        e.put("/session/user/appeal/abort", this::appealAbort);
        e.put("/session/oauth/setaccesstoken", this::setAccessToken);
        e.put("/session/oauth/register", this::oauthRegister);
        e.put("/session/onepass/login", this::onePassLogin);
        e.put("/session/onepass/bind", this::onePassBind);
        e.put("/session/onepass/oauthregister", this::onePassOauthRegister);
        e.put("/pluto/app/updatereport", r -> new HashMap<>());
    }

    // ---- helpers -------------------------------------------------------------------------

    /**
     * The phone of a request. AccountApi sends phones through CipherUtil's encryptor, whose coding
     * is Base64 of the digits; a plain 11-digit number is taken as it is.
     */
    static String phone(String p) {
        if (p == null) return "";
        if (p.matches("1\\d{10}")) return p;
        try {
            String d = new String(Base64.getDecoder().decode(p.trim()), StandardCharsets.UTF_8);
            return d.matches("1\\d{10}") ? d : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The phone as the app stores it after AccountApi.decrypt. */
    static String encodePhone(String p) {
        return p == null || p.isEmpty() ? "" : Base64.getEncoder().encodeToString(p.getBytes(StandardCharsets.UTF_8));
    }

    static String requirePhone(StubServer.Req r, String key) throws StubServer.Fail {
        String p = phone(r.str(key));
        if (p.isEmpty()) throw new StubServer.Fail(PARAM_ERROR, "bad phone number");
        return p;
    }

    public synchronized User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    synchronized User create(String phone) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.uname = "";
        users.put(u.uid, u);
        return u;
    }

    String issueToken(User u) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(t, u.uid);
        return t;
    }

    /** The logged-in user of a request; errNo 3 (the app's "not logged in") when its token is unknown. */
    User user(StubServer.Req r) throws StubServer.Fail {
        Long uid = tokens.get(r.token());
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw new StubServer.Fail(NOT_LOGGED_IN, "not logged in");
        return u;
    }

    /** The user of a request, or null when it carries no valid token. */
    User userOrNull(StubServer.Req r) {
        Long uid = tokens.get(r.token());
        return uid == null ? null : users.get(uid);
    }

    private String newCode(String phone, int scenario) {
        String code = String.format("%04d", random.nextInt(10000));
        SentCode s = new SentCode(phone, code, scenario);
        codes.put(phone, s);
        synchronized (outbox) {
            outbox.add(s);
        }
        System.out.println("[stub server] SMS to " + phone + ": code " + code);
        return code;
    }

    /** The last code sent to phone, as the test reads the SMS; null if none. */
    public String lastCode(String phone) {
        SentCode s = codes.get(phone);
        return s == null ? null : s.code;
    }

    private void checkCode(String phone, String code) throws StubServer.Fail {
        SentCode s = codes.get(phone);
        if (s == null) throw new StubServer.Fail(CODE_NOT_SENT, "no code was sent to this phone");
        if (!s.code.equals(code)) throw new StubServer.Fail(CODE_WRONG, "wrong verification code");
        if (System.currentTimeMillis() - s.time > 10 * 60 * 1000L) {
            throw new StubServer.Fail(CODE_WRONG, "verification code expired");
        }
        codes.remove(phone);
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    private void setPassword(User u, String digest) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        u.passwordSalt = Base64.getEncoder().encodeToString(salt);
        u.passwordHash = sha256(u.passwordSalt + digest);
        u.hasSetPassword = 1;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- endpoints -----------------------------------------------------------------------

    /**
     * Whether a phone has an account: loginType 1 = no account yet (the app then registers it by
     * SMS code, or lets it be bound), showEntry 1 = the account has a password.
     */
    private Object phoneStatus(StubServer.Req r) throws StubServer.Fail {
        User u = byPhone(requirePhone(r, "phone"));
        return map("showEntry", u != null && u.hasSetPassword == 1 ? 1 : 0, "loginType", u == null ? 1 : 0,
                "antispam", map("spamType", 0, "spamUrl", ""));
    }

    /** Sends a login code; provider/token name the upstream SMS the user may send instead, show=1 offers it. */
    private Object sendCode(StubServer.Req r, int scenario) throws StubServer.Fail {
        String phone = requirePhone(r, "phone");
        newCode(phone, scenario);
        byte[] b = new byte[4];
        random.nextBytes(b);
        return map("provider", "stub-sms", "token", Base64.getUrlEncoder().withoutPadding().encodeToString(b), "show", 1);
    }

    /** The "no SMS" poll: veri is the pending code once it may be used, time the next poll in seconds. */
    private Object tokenCheck(StubServer.Req r) throws StubServer.Fail {
        SentCode s = codes.get(requirePhone(r, "phone"));
        int veri = s == null ? 0 : Integer.parseInt(s.code);
        return map("time", 3, "veri", veri);
    }

    /** SMS-code login; a new phone gets an account (isNewUser 1). */
    private Object tokenLogin(StubServer.Req r) throws StubServer.Fail {
        String phone = requirePhone(r, "phone");
        checkCode(phone, r.str("token"));
        User u = byPhone(phone);
        int isNew = 0;
        if (u == null) {
            u = create(phone);
            isNew = 1;
        }
        return map("zybuss", issueToken(u), "isNewUser", isNew);
    }

    /** Phone + password (the app's digest) login. */
    private Object passwordLogin(StubServer.Req r) throws StubServer.Fail {
        String phone = requirePhone(r, "phone");
        User u = byPhone(phone);
        if (u == null) throw new StubServer.Fail(PHONE_NOT_REGISTERED, "phone not registered");
        if (u.hasSetPassword != 1 || !sha256(u.passwordSalt + r.str("password")).equals(u.passwordHash)) {
            throw new StubServer.Fail(PASSWORD_WRONG, "wrong password");
        }
        return map("zybuss", issueToken(u), "ticket", Long.toString(u.uid));
    }

    private Object logout(StubServer.Req r) {
        tokens.remove(r.token());
        return map();
    }

    /** Sets a password with a code sent to the phone (password/token). */
    private Object passwordSet(StubServer.Req r) throws StubServer.Fail {
        String phone = requirePhone(r, "phone");
        String digest = r.str("password");
        if (digest.isEmpty()) throw new StubServer.Fail(PARAM_ERROR, "empty password");
        checkCode(phone, r.str("token"));
        User u = byPhone(phone);
        if (u == null) u = create(phone);
        setPassword(u, digest);
        return map();
    }

    /** scenario 1: a code to the logged-in user's phone on record; 2: to a new phone to bind. */
    private Object sendPhoneToken(StubServer.Req r) throws StubServer.Fail {
        int scenario = r.num("scenario");
        String phone = requirePhone(r, "phone");
        if (scenario == 1) {
            User u = user(r);
            if (!u.phone.equals(phone)) throw new StubServer.Fail(PARAM_ERROR, "not the phone on record");
        } else if (scenario == 2) {
            user(r);
            if (byPhone(phone) != null) throw new StubServer.Fail(PHONE_REGISTERED, "phone already registered");
        }
        newCode(phone, scenario);
        return map();
    }

    /** Identity check: the code sent to the phone on record. */
    private Object userPhoneCheck(StubServer.Req r) throws StubServer.Fail {
        User u = user(r);
        checkCode(u.phone, r.str("riskSession"));
        u.identityChecked = true;
        return map();
    }

    /**
     * Binds a new phone (code sent to it with scenario 2): after the identity check, or with the id
     * of a passed appeal (sent as timeStamp); else 21021, the app's way to the appeal screen.
     */
    private Object userPhoneSet(StubServer.Req r) throws StubServer.Fail {
        User u = user(r);
        if (!u.identityChecked && !(u.appealStatus == 1001 && u.appealId.equals(r.str("timeStamp")))) {
            throw new StubServer.Fail(21021, "identity not checked");
        }
        String phone = requirePhone(r, "phone");
        if (phone.equals(u.phone)) throw new StubServer.Fail(PARAM_ERROR, "same phone");
        if (byPhone(phone) != null) throw new StubServer.Fail(PHONE_REGISTERED, "phone already registered");
        checkCode(phone, r.str("token"));
        u.phone = phone;
        u.identityChecked = false;
        u.appealStatus = 0;
        u.appealId = "";
        return map();
    }

    private Object appealStatus(StubServer.Req r) throws StubServer.Fail {
        User u = user(r);
        return map("appealId", u.appealId, "appealStatus", u.appealStatus, "denyReason", "");
    }

    /**
     * The appeal of the account of phone as the appeal web page files it and its reviewers decide
     * it: 1000 in review, 1001 passed, 1002 rejected.
     */
    public synchronized void appeal(String phone, int status) {
        User u = byPhone(phone);
        u.appealStatus = status;
        if (u.appealId.isEmpty()) u.appealId = Long.toString(random.nextLong() & Long.MAX_VALUE);
    }

    private Object appealAbort(StubServer.Req r) throws StubServer.Fail {
        User u = user(r);
        u.appealStatus = 0;
        u.appealId = "";
        return map();
    }

    /**
     * WeChat/QQ sign-in: clientId is "weixin" or "qq", historance the openid (QQ) and ouId the
     * auth code (WeChat, which stands for the openid here). A bound account gets its token; else
     * an oauth code for oauth/register comes back, zybuss "" and skipBtn 0 (binding a phone may be skipped).
     */
    private Object setAccessToken(StubServer.Req r) throws StubServer.Fail {
        String type = r.str("clientId");
        String openid = r.str("historance").isEmpty() ? r.str("ouId") : r.str("historance");
        if (type.isEmpty() || openid.isEmpty()) throw new StubServer.Fail(PARAM_ERROR, "no third-party identity");
        String key = type + ":" + openid;
        Long uid = thirdParty.get(key);
        Map<String, Object> info = map("avatar", "", "uname", "", "sex", 0, "ouid", openid);
        if (uid != null && users.containsKey(uid)) {
            User u = users.get(uid);
            info.put("avatar", u.avatar);
            info.put("uname", u.uname);
            info.put("sex", u.sex);
            return map("code", "", "zybuss", issueToken(u), "phoneNumber", encodePhone(u.phone),
                    "passwordExist", u.hasSetPassword, "skipBtn", 1, "userInfo", info);
        }
        byte[] b = new byte[9];
        random.nextBytes(b);
        String code = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        oauthCodes.put(code, key);
        return map("code", code, "zybuss", "", "phoneNumber", "", "passwordExist", 0, "skipBtn", 0, "userInfo", info);
    }

    /**
     * Registers (or joins) the account of a pending third-party sign-in: with a phone and its
     * code, the phone's account; with no phone ("skip"), a new account without one.
     */
    private Object oauthRegister(StubServer.Req r) throws StubServer.Fail {
        if (!oauthCodes.containsKey(r.str("ouid"))) throw new StubServer.Fail(PARAM_ERROR, "unknown third-party sign-in");
        String phone = phone(r.str("phone"));
        if (!phone.isEmpty()) checkCode(phone, r.str("onthJson"));
        User holder = phone.isEmpty() ? null : byPhone(phone);
        User u = joinThirdParty(r.str("ouid"), holder, phone, r.str("realName"), r.str("clientId"), r.num("sex"));
        return map("zybuss", issueToken(u), "passwordExist", u.hasSetPassword, "isRegistered", holder != null ? 1 : 0,
                "isNewUser", holder == null ? 1 : 0);
    }

    /** Gives the pending third-party sign-in of oauthCode its account: holder, or else a new account of phone with the sent profile. */
    private User joinThirdParty(String oauthCode, User holder, String phone, String avatar, String uname, int sex) {
        User u = holder;
        if (u == null) {
            u = create(phone);
            u.avatar = avatar;
            u.uname = uname;
            u.sex = sex;
        }
        thirdParty.put(oauthCodes.remove(oauthCode), u.uid);
        return u;
    }

    /**
     * The carrier gateway's part of one-key login: the access code it gives the one-key SDK on a
     * device whose SIM holds phone (a test hands it to the SDK stand-in).
     */
    public String carrierCode(String phone) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        String code = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        carrierCodes.put(code, phone);
        return code;
    }

    /** One-key login: token is "requestId:accessCode"; the phone the access code was issued for logs in (a new one gets an account). */
    private Object onePassLogin(StubServer.Req r) throws StubServer.Fail {
        String token = r.str("token");
        String phone = carrierPhone(token.substring(token.lastIndexOf(':') + 1));
        User u = byPhone(phone);
        int isNew = 0;
        if (u == null) {
            u = create(phone);
            isNew = 1;
        }
        return map("zybuss", issueToken(u), "isNewUser", isNew, "uid", u.uid);
    }

    /** The phone a carrier access code was issued for (a code is used once); errNo 21003 for an unknown code. */
    private String carrierPhone(String accessCode) throws StubServer.Fail {
        String phone = carrierCodes.remove(accessCode);
        if (phone == null) throw new StubServer.Fail(CODE_WRONG, "unknown carrier access code");
        return phone;
    }

    /** One-key bind: token is "requestId:accessCode"; the SIM's phone becomes the logged-in user's unless another account holds it. */
    private Object onePassBind(StubServer.Req r) throws StubServer.Fail {
        User u = user(r);
        String token = r.str("token");
        String phone = carrierPhone(token.substring(token.lastIndexOf(':') + 1));
        User holder = byPhone(phone);
        if (holder != null && holder != u) throw new StubServer.Fail(PHONE_REGISTERED, "phone already registered");
        u.phone = phone;
        return map("phone", encodePhone(phone));
    }

    /**
     * One-key registration of a pending third-party sign-in (md5 its oauth code, ticket
     * "accessCode:requestId"): the SIM phone's account, or a new one with the sent gender, avatar
     * (userinfo) and name (dynamicUid), gets the sign-in; isRegistered 1 for a new account.
     */
    private Object onePassOauthRegister(StubServer.Req r) throws StubServer.Fail {
        if (!oauthCodes.containsKey(r.str("md5"))) throw new StubServer.Fail(PARAM_ERROR, "unknown third-party sign-in");
        String ticket = r.str("ticket");
        String phone = carrierPhone(ticket.substring(0, Math.max(ticket.indexOf(':'), 0)));
        User holder = byPhone(phone);
        User u = joinThirdParty(r.str("md5"), holder, phone, r.str("userinfo"), r.str("dynamicUid"), r.num("gender"));
        return map("zybuss", issueToken(u), "passwordExist", u.hasSetPassword, "isRegistered", holder == null ? 1 : 0);
    }

    /** Stores the profile fields the app sends (SportsUserUpdate). */
    Object update(StubServer.Req r) throws StubServer.Fail {
        User u = user(r);
        if (r.params.containsKey("avatar") && !r.str("avatar").isEmpty()) u.avatar = r.str("avatar");
        if (r.params.containsKey("uname") && !r.str("uname").isEmpty()) u.uname = r.str("uname");
        if (r.params.containsKey("sex")) u.sex = r.num("sex");
        if (r.params.containsKey("role")) u.role = r.num("role");
        if (r.params.containsKey("grade")) {
            u.grade = r.num("grade");
            u.isShowGrade = u.grade > 0 ? 1 : 0;
        }
        return map();
    }

    synchronized List<User> all() {
        return new ArrayList<>(users.values());
    }
}
