/*
 * Each method fills an AccountRequest builder and passes it to send with a sub-command number and
 * an auth flag. send sets the sub-command, serializes the request, wraps it in a command 1101
 * packet and queues it with ProtoRequest at the command URL. Only the profile call and a signed-in
 * password change send auth.
 */
package com.lanbefen.user;

import com.lanbefen.api.ApiUrls;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

/**
 * The account API: command 1101, each call one sub-command. Replies reach the callback as
 * ApiResponse.RegisterResponse. Each method returns whether the request was sent.
 */
public class RegisterApi extends BaseRequest {

    /** Password login; the reply's session token is the account's permanent token. */
    public static boolean login(String account, String password, RequestCallback callback) {
        return send(1, false, ApiResponse.AccountRequest.newBuilder().setAccount(account).setPassword(password), callback);
    }

    /** Login with the permanent token; the reply's session signs the user in. */
    public static boolean login(String account, String password, String token, RequestCallback callback) {
        // Sub-command 3 sends the token together with the account and password, while sub-command
        // 1 sends only the account and password.
        return send(3, false, ApiResponse.AccountRequest.newBuilder().setAccount(account).setPassword(password).setToken(token), callback);
    }

    public static boolean register(String account, String password, String mobile, String smsCode, RequestCallback callback) {
        return send(5, false, ApiResponse.AccountRequest.newBuilder().setAccount(account).setPassword(password)
                .setMobile(mobile).setSmsCode(smsCode), callback);
    }

    /** Sets a new password: with the old one when signed in, or with an SMS code when forgotten. */
    public static boolean changePassword(String password, String oldPassword, String mobile, String smsCode,
                                         boolean forgot, RequestCallback callback) {
        // auth is the opposite of forgot: a forgotten password is set without auth, using the
        // mobile number and SMS code, while a signed-in change sends auth and the old password.
        return send(7, !forgot, ApiResponse.AccountRequest.newBuilder().setPassword(password).setOldPassword(oldPassword)
                .setMobile(mobile).setSmsCode(smsCode).setForgot(forgot), callback);
    }

    public static boolean requestSmsCode(String mobile, int type, RequestCallback callback) {
        // type is passed through as smsType; verifySmsCode sends the same kind of type along with
        // the code.
        return send(9, false, ApiResponse.AccountRequest.newBuilder().setMobile(mobile).setSmsType(type), callback);
    }

    public static boolean verifySmsCode(String mobile, String smsCode, int type, RequestCallback callback) {
        return send(11, false, ApiResponse.AccountRequest.newBuilder().setMobile(mobile).setSmsCode(smsCode).setSmsType(type), callback);
    }

    /** The signed-in user's profile; the reply has status 14. */
    public static boolean fetchUserInfo(RequestCallback callback) {
        return send(13, true, ApiResponse.AccountRequest.newBuilder(), callback);
    }

    private static boolean send(int subCommand, boolean auth, ApiResponse.AccountRequest.Builder request,
                                RequestCallback callback) {
        // setSubCommand is called on the caller's builder, so the number chosen here replaces any
        // set before.
        byte[] body = request.setSubCommand(subCommand).build().toByteArray();
        return ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.COMMAND_URL,
                buildPacketWithAuth(1101, body, auth).toByteArray(), callback);
    }
}
