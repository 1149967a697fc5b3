/*
 * Builds script requests and hands the packets to the ProtoRequest singleton at the script URL.
 * List queries go through sendList. The other calls choose a cid with info, wrap it with packet
 * with or without auth, and send it asynchronously, or synchronously for the script-info and
 * download variants. fetchScript then writes the downloaded content to disk.
 */
package com.lanbefen.script2;

import com.lanbefen.api.ApiUrls;
import com.lanbefen.data.response.ScriptListRequest;
import com.lanbefen.engine.ScriptLoader;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Script requests. Lists of command 2202 reply with data.response.ScriptListResponse; the script
 * service, command 2201, replies with ScriptProto.ScriptInfoResponse. The async methods return
 * whether the request was sent.
 */
public class ScriptFetcher extends BaseRequest {

    /** Recommended scripts for the home list. */
    public static boolean fetchRecommendedScripts(int start, int count, RequestCallback callback) {
        // Sub-commands 1, 2 and 3 pick the recommended, per-game and keyword lists, and start and
        // count page through the results.
        return sendList(ScriptListRequest.newBuilder().setSubCommand(1).setStart(start).setCount(count), callback);
    }

    /** Scripts of one game. */
    public static boolean fetchScripts(int start, int count, String appName, String packageName, RequestCallback callback) {
        return sendList(ScriptListRequest.newBuilder().setSubCommand(2).setStart(start).setCount(count)
                .setAppName(appName).setPackageName(packageName), callback);
    }

    public static boolean searchScripts(int start, int count, String keyword, RequestCallback callback) {
        return sendList(ScriptListRequest.newBuilder().setSubCommand(3).setStart(start).setCount(count)
                .setKeyword(keyword), callback);
    }

    /** Recommended scripts for the floating list; the reply has cid 14. */
    public static boolean fetchFloatRecommendedScripts(int start, int count, RequestCallback callback) {
        // Sent without auth, like the other public lists; the user's own scripts, adding a script
        // and downloading send auth instead.
        return send(info(13).setStart(start).setCount(count), false, callback);
    }

    /** One script's description; the reply has cid 2. */
    public static boolean fetchScriptInfo(int scriptId, RequestCallback callback) {
        return send(info(1).setScriptId(scriptId), false, callback);
    }

    /** As fetchScriptInfo, on the calling thread. */
    public static ProtoResult fetchScriptInfo(int scriptId) {
        return ProtoRequest.getInstance().sendSyncDefault(ApiUrls.SCRIPT_URL, packet(info(1).setScriptId(scriptId), false));
    }

    /** The signed-in user's scripts. */
    public static boolean fetchScripts(int start, int count, RequestCallback callback) {
        return send(info(15).setStart(start).setCount(count), true, callback);
    }

    /** Adds the script to the user's scripts, or removes it when added is false. */
    public static boolean requestAddScript(int scriptId, boolean added, RequestCallback callback) {
        return send(info(3).setScriptId(scriptId).setAdded(added), true, callback);
    }

    /** A page of the OCR font packages. */
    public static boolean requestWordList(int start, int count, RequestCallback callback) {
        return send(info(17).setStart(start).setCount(count), false, callback);
    }

    /**
     * Downloads the script's file to ScriptLoader.getScriptFile on the calling thread, reporting
     * progress to callback. Error code 0 with a ScriptLoadResult on success; else the request's
     * error code, or the server's result.
     */
    public static ProtoResult fetchScript(int scriptId, RequestCallback callback) {
        ProtoResult result = ProtoRequest.getInstance().sendSyncWithCallback(ApiUrls.SCRIPT_URL,
                packet(info(7).setScriptId(scriptId), true), callback);
        // Any request code other than 1000 is handed straight back, so the caller sees the
        // request's error unchanged.
        if (result.errorCode != 1000) {
            return result;
        }
        ScriptProto.ScriptInfoResponse response = (ScriptProto.ScriptInfoResponse) result.data;
        // A non-zero result in the reply becomes the error code of a new ProtoResult that carries
        // no data.
        if (response.getResult() != 0) {
            return new ProtoResult().setErrorCode(response.getResult());
        }
        File file = new File(ScriptLoader.getScriptFile(scriptId));
        // Creates the script's directory first, since opening the stream fails when its parent
        // directory does not exist.
        file.getParentFile().mkdirs();
        // Any exception while opening or writing the file is reported as error code 1003 instead
        // of being thrown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            response.getContent().writeTo(out);
        } catch (Exception e) {
            return new ProtoResult().setErrorCode(1003);
        }
        ScriptLoader.ScriptLoadResult loaded = new ScriptLoader.ScriptLoadResult();
        loaded.data = file.getPath();
        // This 0 is set here and is not the request's 1000, so callers test for 0 to know the file
        // is ready at the path in loaded.data.
        return new ProtoResult().setErrorCode(0).setData(loaded);
    }

    private static ScriptProto.ScriptInfoRequest.Builder info(int cid) {
        return ScriptProto.ScriptInfoRequest.newBuilder().setCid(cid);
    }

    /**
     * auth is passed on to buildPacketWithAuth under command 2201; the user's own scripts, adding
     * a script and downloading pass true.
     */
    private static byte[] packet(ScriptProto.ScriptInfoRequest.Builder request, boolean auth) {
        return buildPacketWithAuth(2201, request.build().toByteArray(), auth).toByteArray();
    }

    private static boolean send(ScriptProto.ScriptInfoRequest.Builder request, boolean auth, RequestCallback callback) {
        return ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.SCRIPT_URL, packet(request, auth), callback);
    }

    /**
     * List requests are wrapped by buildPacket under command 2202, which takes no auth argument.
     */
    private static boolean sendList(ScriptListRequest.Builder request, RequestCallback callback) {
        return ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.SCRIPT_URL,
                buildPacket(2202, request.build().toByteArray()).toByteArray(), callback);
    }
}
