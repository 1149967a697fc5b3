package com.lanbefen.server;

import com.cooaay.proto.CommonProto;
import com.cooaay.proto.MessageProto;
import com.cooaay.proto.RecordProto;
import com.cooaay.proto.ServiceProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.lanbefen.common.Crypto;
import com.lanbefen.data.model.ScriptInfo;
import com.lanbefen.data.response.ScriptListData;
import com.lanbefen.data.response.ScriptListRequest;
import com.lanbefen.data.response.ScriptListResponse;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.FloatCommandProto;
import com.lanbefen.proto.FontMessages;
import com.lanbefen.proto.ProtocolProtos;
import com.lanbefen.proto.Protos;
import com.lanbefen.proto.ReportProto;
import com.lanbefen.proto.ScriptProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's server, on 127.0.0.1. It speaks the app's wire format (POST bodies are
 * Base64 of the AES-encrypted protobuf bytes, replies the same) and answers from its own state:
 * accounts it registered, tokens and SMS codes it issued, games and reports it was sent, feedback
 * and complaints it stored, exp and coin records, and scripts, banners, OCR fonts, levels, apps
 * named by key and update info from its data file (server-data.properties beside this file); the
 * user's level follows the exp records. Other GET paths are files of the data file's folder
 * (games' and named apps' downloads, the OCR fonts, an update's APK). Its own calls, which the
 * app never makes: GET /stub/sms?mobile=M (the last code sent to M),
 * /stub/player?account=A&money=N&vip=S (coins, and VIP until epoch second S), /stub/expire (every
 * token issued so far expires), /stub/exp?account=A&task=T&exp=N (N exp for task T, to A's exp
 * records).
 */
public class AppServer {
    public static final String DATA_FILE = "stubs/java/com/lanbefen/server/server-data.properties";
    private static final byte[] KEY = "REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8);
    private static final long TOKEN_LIFETIME_S = 7 * 24 * 3600;

    /** An account the server registered. */
    static class Account {
        long uin;
        String name;
        String mobile = "";
        String password;
        FloatCommandProto.PlayerData.Builder player = FloatCommandProto.PlayerData.newBuilder();
        Set<Integer> scripts = new LinkedHashSet<>();
        Set<Integer> removedUploads = new LinkedHashSet<>();
        List<RecordProto.IncomeOutcomeRecord> coinRecords = new ArrayList<>();
        List<RecordProto.ExpRecord> expRecords = new ArrayList<>();
    }

    private final HttpServer http;
    private final Properties data = new Properties();
    private final File dataDir;
    private final Random random = new Random();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** Token -> [uin, expiry second]; permanent tokens come from password login, session tokens from token login. */
    private final Map<String, long[]> permanentTokens = new HashMap<>();
    private final Map<String, long[]> sessionTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, ProtocolProtos.AppInfo> games = new LinkedHashMap<>();
    public final List<FontMessages.Feedback> feedback = new ArrayList<>();
    public final List<ScriptProto.ScriptFeedback> complaints = new ArrayList<>();
    public final List<ReportProto.ReportRequest> reports = new ArrayList<>();
    private long nextUin = 10001;

    public AppServer(int port, String dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile)) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        dataDir = new File(dataFile).getAbsoluteFile().getParentFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppServer server = new AppServer(port, args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("App server stand-in on " + server.address());
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- the server's own calls ----

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Gives the account coins and VIP time; a coin change is also written to its coin records. */
    public synchronized void setPlayer(String account, int money, long vipTime) {
        Account a = find(account);
        int change = money - a.player.getMoneyBalance();
        a.player.setMoneyBalance(money).setVipTime(vipTime).setPlayerType(vipTime > now() ? 1 : 0);
        if (change != 0) {
            a.coinRecords.add(0, RecordProto.IncomeOutcomeRecord.newBuilder().setTitle("Coins set by the server")
                    .setDetail(money + " coins").setTimestamp(now()).setAmountType(change > 0 ? 0 : 1)
                    .setAmount(Math.abs(change)).build());
        }
    }

    /**
     * Sets a field of a script in the data (quota, charge_type, limit_hours, limit_minutes,
     * trial_minutes, trial_type, hot, pin, screen_ratios as "1080x1920,720x1280", version, content:
     * "" and the script's file cannot be downloaded, ...): the data file leaves every script unpaid,
     * not hot, for any screen.
     */
    public synchronized void setScript(int id, String field, String value) {
        data.setProperty("script." + id + "." + field, value);
    }

    /** Whether the app shows the account its get-coins tips (1) or not (0). */
    public synchronized void setCoinTips(String account, int state) {
        find(account).player.setCmoneyMakeupState(state);
    }

    /** Gives the account exp for a task, written to its exp records; its level follows its total exp. */
    public synchronized void addExp(String account, String task, int exp) {
        find(account).expRecords.add(0, RecordProto.ExpRecord.newBuilder().setTitle(task).setTimestamp(now()).setExp(exp).build());
    }

    public synchronized void expireTokens() {
        for (long[] t : permanentTokens.values()) t[1] = 0;
        for (long[] t : sessionTokens.values()) t[1] = 0;
    }

    // ---- transport ----

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/stub/")) {
                reply = control(path, query(uri.getRawQuery())).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/time.php")) {
                reply = String.valueOf(now()).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/xxdatareport.php")) {
                synchronized (this) {
                    reports.add(ReportProto.ReportRequest.parseFrom(decrypt(body)));
                }
                reply = "1".getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestMethod().equals("GET")) {
                reply = file(path);
                if (reply == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                // A download resumed from byte N asks for "bytes=N-": the rest of the file.
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range != null && range.matches("bytes=\\d+-")) {
                    reply = Arrays.copyOfRange(reply, Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), reply.length), reply.length);
                    status = 206;
                }
            } else {
                MessageLite answer = answer(path, decrypt(body));
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] plain = answer.toByteArray();
                reply = Base64.getEncoder().encode(Crypto.encrypt(plain, plain.length, KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] decrypt(byte[] body) throws Exception {
        byte[] raw = Base64.getMimeDecoder().decode(body);
        return Crypto.decrypt(raw, raw.length, KEY);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private synchronized String control(String path, Map<String, String> q) {
        switch (path) {
            case "/stub/sms":
                return String.valueOf(smsCode(q.get("mobile")));
            case "/stub/player":
                setPlayer(q.get("account"), Integer.parseInt(q.get("money")), Long.parseLong(q.get("vip")));
                return "ok";
            case "/stub/expire":
                expireTokens();
                return "ok";
            case "/stub/exp":
                addExp(q.get("account"), q.get("task"), Integer.parseInt(q.get("exp")));
                return "ok";
            default:
                return "unknown";
        }
    }

    private synchronized MessageLite answer(String path, byte[] body) throws InvalidProtocolBufferException {
        switch (path) {
            case "/package_state.php":
                return packageState(Protos.PackageStateRequest.parseFrom(body));
            case "/market_data.php":
                return marketData();
            case "/soft_data.php":
                return Protos.SoftDataResponse.newBuilder()
                        .setCoreData(coreData(Protos.SoftDataRequest.parseFrom(body).getPackageName(), null)).build();
            case "/update.php":
                return update();
            case "/command.php":
            case "/feedback.php":
            case "/script.php":
                return packet(AppProduct.Packet.parseFrom(body));
            default:
                return null;
        }
    }

    // ---- command packets ----

    private AppProduct.Packet packet(AppProduct.Packet request) throws InvalidProtocolBufferException {
        int command = request.getHeader().getCommand();
        byte[] body = request.getBody().toByteArray();
        Account user = userOf(request.getHeader());
        MessageLite reply;
        switch (command) {
            case 1001:
                feedback.add(FontMessages.FeedbackResponse.parseFrom(body).getFeedback());
                reply = FontMessages.FeedbackResponse.newBuilder().setCode(0).setSubCommand(6).build();
                break;
            case 1101:
                ApiResponse.AccountRequest account = ApiResponse.AccountRequest.parseFrom(body);
                int sub = account.getSubCommand();
                if (user == null && (sub == 13 || sub == 7 && !account.getForgot())) {
                    return authFailure(request);
                }
                reply = account(account, user).setStatus(sub + 1).build();
                break;
            case 2201:
                ScriptProto.ScriptInfoRequest info = ScriptProto.ScriptInfoRequest.parseFrom(body);
                if (user == null && (info.getCid() == 3 || info.getCid() == 7 || info.getCid() == 15)) {
                    return authFailure(request);
                }
                reply = scriptInfo(info, user).setCid(info.getCid() + 1).build();
                break;
            case 2202:
                reply = scriptList(ScriptListRequest.parseFrom(body));
                break;
            case 2203:
                ScriptProto.ScriptService service = ScriptProto.ScriptService.parseFrom(body);
                if (user == null && (service.getSubCommand() == 1 || service.getSubCommand() == 3)) {
                    return authFailure(request);
                }
                reply = scriptService(service, user).setSubCommand(service.getSubCommand() + 1).build();
                break;
            case 2204:
                if (user == null) {
                    return authFailure(request);
                }
                reply = FloatCommandProto.PlayerHolder.newBuilder().setSubCommand(FloatCommandProto.PlayerHolder
                        .parseFrom(body).getSubCommand() + 1).setPlayerData(user.player).build();
                break;
            case 2205:
                MessageProto.Request recordsRequest = MessageProto.Request.parseFrom(body);
                if (user == null && recordsRequest.getCmd() != 15 && recordsRequest.getCmd() != 19) {
                    return authFailure(request);
                }
                reply = records(recordsRequest, user);
                break;
            default:
                return AppProduct.Packet.newBuilder().setResult(1004).setHeader(request.getHeader()).build();
        }
        return AppProduct.Packet.newBuilder().setResult(0)
                .setHeader(AppProduct.PacketHeader.newBuilder().setCommand(command))
                .setBody(ByteString.copyFrom(reply.toByteArray())).build();
    }

    /** 1002: no token sent; 1001: the token is unknown or expired. */
    private static AppProduct.Packet authFailure(AppProduct.Packet request) {
        return AppProduct.Packet.newBuilder().setResult(request.getHeader().getToken().isEmpty() ? 1002 : 1001)
                .setHeader(AppProduct.PacketHeader.newBuilder().setCommand(request.getHeader().getCommand())).build();
    }

    private Account userOf(AppProduct.PacketHeader header) {
        long[] token = sessionTokens.get(header.getToken());
        return token != null && token[1] > now() ? accounts.get(token[0]) : null;
    }

    // ---- accounts ----

    private ApiResponse.RegisterResponse.Builder account(ApiResponse.AccountRequest r, Account user) {
        ApiResponse.RegisterResponse.Builder reply = ApiResponse.RegisterResponse.newBuilder();
        Account a;
        switch (r.getSubCommand()) {
            case 1:
            case 3:
                a = find(r.getAccount());
                if (a == null) return reply.setCode(1028).setMessage("no such account");
                if (r.getSubCommand() == 3) {
                    long[] t = permanentTokens.get(r.getToken());
                    if (t == null || t[0] != a.uin || t[1] <= now()) return reply.setCode(1032).setMessage("login expired");
                }
                if (!a.password.equals(r.getPassword())) return reply.setCode(1026).setMessage("wrong password");
                String token = issue(r.getSubCommand() == 1 ? permanentTokens : sessionTokens, a);
                return reply.setSession(ApiResponse.Session.newBuilder().setToken(token).setUin(a.uin));
            case 5:
                if (!r.getAccount().isEmpty() && find(r.getAccount()) != null) return reply.setCode(1001).setMessage("account exists");
                if (!r.getMobile().isEmpty()) {
                    if (find(r.getMobile()) != null) return reply.setCode(1003).setMessage("mobile already bound");
                    if (!r.getSmsCode().equals(smsCodes.get(r.getMobile()))) return reply.setCode(1002).setMessage("wrong SMS code");
                }
                a = new Account();
                a.uin = nextUin++;
                a.name = r.getAccount().isEmpty() ? r.getMobile() : r.getAccount();
                a.mobile = r.getMobile();
                a.password = r.getPassword();
                accounts.put(a.uin, a);
                return reply.setUserInfo(userInfo(a, issue(sessionTokens, a)));
            case 7:
                if (r.getForgot()) {
                    a = find(r.getMobile());
                    if (a == null) return reply.setCode(1028).setMessage("no such account");
                    if (!r.getSmsCode().equals(smsCodes.get(r.getMobile()))) return reply.setCode(1027).setMessage("wrong SMS code");
                } else {
                    a = user;
                    if (!a.password.equals(r.getOldPassword())) return reply.setCode(1026).setMessage("wrong password");
                }
                a.password = r.getPassword();
                return reply;
            case 9:
                boolean bound = find(r.getMobile()) != null;
                if (r.getSmsType() == 101 && bound) return reply.setCode(1003).setMessage("mobile already bound");
                if (r.getSmsType() != 101 && !bound) return reply.setCode(1028).setMessage("no such account");
                smsCodes.put(r.getMobile(), String.format("%06d", random.nextInt(1000000)));
                return reply;
            case 11:
                return r.getSmsCode().equals(smsCodes.get(r.getMobile())) ? reply : reply.setCode(1027).setMessage("wrong SMS code");
            case 13:
                String session = null;
                for (Map.Entry<String, long[]> e : sessionTokens.entrySet()) {
                    if (e.getValue()[0] == user.uin && e.getValue()[1] > now()) session = e.getKey();
                }
                return reply.setUserInfo(userInfo(user, session));
            default:
                return reply.setCode(1999).setMessage("unknown request");
        }
    }

    private Account find(String nameOrMobile) {
        for (Account a : accounts.values()) {
            if (a.name.equals(nameOrMobile) || !a.mobile.isEmpty() && a.mobile.equals(nameOrMobile)) return a;
        }
        return null;
    }

    private String issue(Map<String, long[]> tokens, Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, new long[]{a.uin, now() + TOKEN_LIFETIME_S});
        return token;
    }

    private static ApiResponse.UserInfo userInfo(Account a, String token) {
        return ApiResponse.UserInfo.newBuilder().setUin(a.uin).setToken(token).setNickName(a.name).build();
    }

    private MessageProto.Response records(MessageProto.Request r, Account user) {
        MessageProto.Response.Builder reply = MessageProto.Response.newBuilder().setCmd(r.getCmd() + 1);
        switch (r.getCmd()) {
            case 11:
                return reply.setExpFlowResult(MessageProto.ExpFlowResult.newBuilder()
                        .addAllRecord(page(user.expRecords, r.getPage(), r.getPageSize()))).build();
            case 13:
                return reply.setIncomeOutcomeResult(MessageProto.IncomeOutcomeResult.newBuilder()
                        .addAllRecord(page(user.coinRecords, r.getPage(), r.getPageSize()))).build();
            case 15:
                MessageProto.LevelExplainResult.Builder levels = MessageProto.LevelExplainResult.newBuilder();
                for (String id : list("levels")) {
                    levels.addLevel(RecordProto.LevelExplain.newBuilder().setLevel(Integer.parseInt(id))
                            .setName(get("level." + id + ".name")).setValue(Integer.parseInt(get("level." + id + ".exp")))
                            .setDescription(get("level." + id + ".description")));
                }
                return reply.setLevelExplainResult(levels).build();
            case 17:
                return reply.setLevelData(levelOf(user)).build();
            case 19:
                // The app the key names, from the data file's report.<key>.* entries, with the game entries
                // of its package (a game's key is its package); none: an empty payload.
                String app = "report." + r.getKey() + ".";
                String pkg = get(app + "package").isEmpty() ? r.getKey() : get(app + "package");
                if (get(app + "title").isEmpty() && get("game." + pkg + ".name").isEmpty()) return reply.setPayload(MessageProto.Payload.newBuilder()).build();
                return reply.setPayload(MessageProto.Payload.newBuilder().setReport(MessageProto.Report.newBuilder()
                        .setTitle(get(app + "title")).setAppInfo(ServiceProto.AppInfo.newBuilder()
                        .setAppDetail(ServiceProto.AppDetail.newBuilder().setName(get(app + "name"))
                                .setPackageName(get(app + "package")).setDownloadUrl(url(get(app + "download")))
                                .setDeviceInfo(CommonProto.DeviceInfo.newBuilder().setName(get(app + "name"))
                                        .setUrl(get(app + "icon")))))
                        .setGameInfo(gameInfo(pkg)).setScriptCount(coreData(pkg, null).getScriptCount()))).build();
            default:
                return reply.setResult(1).build();
        }
    }

    /** The highest level whose exp the account's total exp reaches; max exp is the next level's (the top's own). */
    private RecordProto.LevelData levelOf(Account user) {
        int exp = 0;
        for (RecordProto.ExpRecord record : user.expRecords) exp += record.getExp();
        RecordProto.LevelData.Builder level = RecordProto.LevelData.newBuilder().setExp(exp);
        for (String id : list("levels")) {
            int need = num("level." + id + ".exp");
            if (exp < need) return level.setMaxExp(need).build();
            level.setLevel(Integer.parseInt(id)).setLevelName(get("level." + id + ".name")).setMaxExp(need);
        }
        return level.build();
    }

    /** A game's details from its game.<package>.* entries (game detail and Pro screens). */
    private MessageProto.GameInfo.Builder gameInfo(String packageName) {
        String k = "game." + packageName + ".";
        byte[] apk = file(get(k + "download_url"));
        MessageProto.GameInfo.Builder game = MessageProto.GameInfo.newBuilder()
                .setIcon(CommonProto.DeviceInfo.newBuilder().setUrl(url(get(k + "icon"))))
                .setAppInfo(ServiceProto.AppDetail.newBuilder().setName(get(k + "name")).setVersion(get(k + "version"))
                        .setPackageName(packageName).setDownloadUrl(url(get(k + "download_url")))
                        .setApkFile(ServiceProto.ApkFile.newBuilder().setSize(apk == null ? 0 : apk.length))
                        .setLanguage(num(k + "language")).setUpdateTime(num(k + "update_time")))
                .setType(get(k + "type")).setDownloadCount(num(k + "downloads"))
                .setDescription(get(k + "description")).setUpdateDescription(get(k + "update_notes"));
        for (String preview : list(k + "previews")) {
            game.addPreview(CommonProto.DeviceInfo.newBuilder().setUrl(url(preview)));
        }
        return game;
    }

    // ---- scripts ----

    private ScriptProto.ScriptInfoResponse.Builder scriptInfo(ScriptProto.ScriptInfoRequest r, Account user) {
        ScriptProto.ScriptInfoResponse.Builder reply = ScriptProto.ScriptInfoResponse.newBuilder();
        switch (r.getCid()) {
            case 1:
            case 7:
                if (!list("scripts").contains(String.valueOf(r.getScriptId()))) return reply.setResult(1).setMessage("no such script");
                if (r.getCid() == 7 && get("script." + r.getScriptId() + ".content").isEmpty()) return reply.setResult(2).setMessage("no script file");
                if (r.getCid() == 7) return reply.setContent(ByteString.copyFromUtf8(get("script." + r.getScriptId() + ".content")));
                return reply.setScriptInfoList(ScriptProto.ScriptInfoList.newBuilder().addScripts(script(r.getScriptId())).setTotal(1));
            case 3:
                if (r.getAdded()) user.scripts.add(r.getScriptId());
                else user.scripts.remove(r.getScriptId());
                return reply;
            case 13:
            case 15:
                List<Integer> ids = new ArrayList<>();
                for (String id : list(r.getCid() == 13 ? "recommended" : "scripts")) {
                    if (r.getCid() == 13 || user.scripts.contains(Integer.valueOf(id))) ids.add(Integer.valueOf(id));
                }
                return reply.setScriptInfoList(scriptInfoList(page(ids, r.getStart(), r.getCount())).setTotal(ids.size()));
            case 17:
                ScriptProto.UpdateInfoList.Builder fonts = ScriptProto.UpdateInfoList.newBuilder();
                for (String id : page(list("fonts"), r.getStart(), r.getCount())) {
                    String k = "font." + id + ".";
                    fonts.addInfos(ScriptProto.UpdateInfo.newBuilder().setId(Integer.parseInt(id)).setName(get(k + "name"))
                            .setVersion(get(k + "version")).setDownloadUrl(url(get(k + "download_url")))
                            .setMd5(get(k + "md5")).setPreName(get(k + "pre_name")));
                }
                return reply.setData(fonts);
            default:
                return reply.setResult(1).setMessage("unknown request");
        }
    }

    private ScriptListResponse scriptList(ScriptListRequest r) {
        List<ScriptInfo> found = new ArrayList<>();
        List<ScriptInfo> recommend = new ArrayList<>();
        for (String id : list(r.getSubCommand() == 1 ? "recommended" : "scripts")) {
            String k = "script." + id + ".";
            boolean match = r.getSubCommand() == 1
                    || r.getSubCommand() == 2 && get(k + "package").equals(r.getPackageName())
                    || r.getSubCommand() == 3 && get(k + "name").toLowerCase().contains(r.getKeyword().toLowerCase());
            if (match) found.add(ScriptInfo.newBuilder().setScriptData(script(Integer.parseInt(id))).build());
        }
        if (r.getSubCommand() == 3 && found.isEmpty()) {
            for (String id : list("recommended")) {
                recommend.add(ScriptInfo.newBuilder().setScriptData(script(Integer.parseInt(id))).build());
            }
        }
        return ScriptListResponse.newBuilder().setData(ScriptListData.newBuilder()
                .addAllScript(page(found, r.getStart(), r.getCount()))
                .addAllRecommend(page(recommend, r.getStart(), r.getCount()))).build();
    }

    private ScriptProto.ScriptService.Builder scriptService(ScriptProto.ScriptService r, Account user) {
        ScriptProto.ScriptService.Builder reply = ScriptProto.ScriptService.newBuilder();
        switch (r.getSubCommand()) {
            case 1:
                user.removedUploads.add(r.getReport().getScriptInfo().getId());
                return reply;
            case 3:
                List<Integer> uploads = new ArrayList<>();
                for (String id : list("scripts")) {
                    if (get("script." + id + ".uploader").equals(user.name)
                            && !user.removedUploads.contains(Integer.valueOf(id))) uploads.add(Integer.valueOf(id));
                }
                // The app asks with its page in res_id and the page size in status.
                return reply.setUploadedScripts(scriptInfoList(page(uploads, r.getStatus().getResId(), r.getStatus().getStatus())));
            case 5:
                return reply;
            case 7:
                complaints.add(r.getFeedback());
                return reply;
            case 9:
                // A reviewer's score (RateDialog) becomes the score the script shows.
                data.setProperty("script." + r.getStatus().getResId() + ".score", r.getStatus().getStatus() + ".0");
                return reply;
            default:
                return reply.setResult(1).setMessage("unknown request");
        }
    }

    private ScriptProto.ScriptInfoList.Builder scriptInfoList(List<Integer> ids) {
        ScriptProto.ScriptInfoList.Builder list = ScriptProto.ScriptInfoList.newBuilder();
        for (int id : ids) list.addScripts(script(id));
        return list.setTotal(ids.size());
    }

    private ScriptProto.ScriptInfo script(int id) {
        String k = "script." + id + ".";
        ScriptProto.ScriptInfo.Builder info = ScriptProto.ScriptInfo.newBuilder();
        for (String ratio : list(k + "screen_ratios")) {
            String[] wh = ratio.split("x");
            info.addScreenRatio(AppProduct.ScreenRatio.newBuilder().setWidth(Integer.parseInt(wh[0])).setHeight(Integer.parseInt(wh[1])));
        }
        return info.setQuota(num(k + "quota")).setChargeType(num(k + "charge_type")).setLimitHours(num(k + "limit_hours"))
                .setLimitMinutes(num(k + "limit_minutes")).setTrialMinutes(num(k + "trial_minutes"))
                .setTrialType(num(k + "trial_type")).setHotType(num(k + "hot")).setPinType(num(k + "pin"))
                .setContactUrl(url(get(k + "contact_url"))).setBuyUrl(url(get(k + "buy_url")))
                .setUpdateTime(num(k + "update_time") * 1000L).setId(id).setName(get(k + "name")).setVersion(get(k + "version"))
                .setDescription(get(k + "description")).setIntro(get(k + "description"))
                .setIcon(ScriptProto.Image.newBuilder().setUrl(url(get(k + "icon"))))
                .setAuthor(ScriptProto.Author.newBuilder().setName(get(k + "author")))
                .setGameName(get(k + "game")).setPackageName(get(k + "package"))
                .setRating(ScriptProto.Rating.newBuilder().setScore(get(k + "score")))
                .setUpdateNotes(get(k + "update_notes")).build();
    }

    /** A game's or named app's download (the stand-in has no real package, so it holds the name), or a file of the data folder. */
    private byte[] file(String path) {
        for (String key : data.stringPropertyNames()) {
            if ((key.startsWith("game.") && key.endsWith(".download_url") || key.startsWith("report.") && key.endsWith(".download"))
                    && get(key).equals(path)) {
                return get(key.substring(0, key.lastIndexOf('.') + 1) + "name").getBytes(StandardCharsets.UTF_8);
            }
        }
        File file = new File(dataDir, path);
        try {
            return !path.contains("..") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    // ---- named requests ----

    private Protos.GameListResponse packageState(Protos.PackageStateRequest r) {
        Protos.GameListResponse.Builder reply = Protos.GameListResponse.newBuilder();
        for (ProtocolProtos.Request app : r.getRequestsList()) {
            games.put(app.getAppInfo().getPackageName(), app.getAppInfo());
            reply.addCoreData(coreData(app.getAppInfo().getPackageName(), app));
        }
        return reply.build();
    }

    private Protos.CoreData coreData(String packageName, ProtocolProtos.Request request) {
        int scripts = 0;
        for (String id : list("scripts")) {
            if (get("script." + id + ".package").equals(packageName)) scripts++;
        }
        Protos.CoreData.Builder core = Protos.CoreData.newBuilder().setPackageName(packageName).setScriptCount(scripts)
                .setApp(Protos.SoftApp.newBuilder().setChannel(get("game." + packageName + ".channel"))
                        .setInfo(Protos.SoftInfo.newBuilder().setPackageName(packageName)
                                .setName(get("game." + packageName + ".name"))
                                .setDownloadUrl(url(get("game." + packageName + ".download_url")))));
        return request == null ? core.build() : core.setRequest(request).build();
    }

    /** code 0 is success, as in the server's other replies; the app shows the banners only then. */
    private Protos.MarketDataResponse marketData() {
        Protos.MarketDataResponse.Builder reply = Protos.MarketDataResponse.newBuilder();
        for (String banner : list("banners")) reply.addBanners(Protos.Banner.newBuilder().setUrl(url(banner)));
        return reply.setCode(0).build();
    }

    private ProtocolProtos.UpdateData update() {
        return ProtocolProtos.UpdateData.newBuilder()
                .setUpdateControlValue(Integer.parseInt(get("update.control")))
                .setVersion(get("update.version")).setDescription(get("update.description"))
                .setInstallInfo(ProtocolProtos.InstallInfo.newBuilder().setChecksum(get("update.checksum"))
                        .setInstallUrl(url(get("update.install_url")))).build();
    }

    // ---- helpers ----

    private String get(String key) {
        return data.getProperty(key, "");
    }

    private int num(String key) {
        return Integer.parseInt(data.getProperty(key, "0"));
    }

    private List<String> list(String key) {
        List<String> list = new ArrayList<>();
        for (String item : get(key).split(",")) {
            if (!item.trim().isEmpty()) list.add(item.trim());
        }
        return list;
    }

    /** Paths in the data file are served from this server's own address. */
    private String url(String path) {
        return path.startsWith("/") ? address() + path : path;
    }

    /** Page index page of size items (size 0: all). */
    private static <T> List<T> page(List<T> items, int page, int size) {
        if (size <= 0) return items;
        int from = Math.min(items.size(), page * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static long now() {
        return java.time.Instant.now().getEpochSecond();
    }
}
