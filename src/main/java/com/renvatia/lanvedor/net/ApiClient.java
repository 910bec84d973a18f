/*
 * Wraps each server call of the app as a blocking method. Each method builds a parameter map and
 * passes it to makeParamMap, which adds the shared session fields and an MD5 signature. The method
 * then posts the map through NetEngine._post, reads the body with StringUtils.inputStream2String
 * and turns it into a bean with that bean's parse method. In every method an AppException thrown
 * inside the try is rethrown unchanged, and any other exception is wrapped by
 * AppException.netError. The static helpers read the static mContext, so getInstance must have run
 * once before makeParamMap, createParams, checkVersion or getApiCacheSig is used. Work done before
 * each try, such as building and signing the map, is not wrapped.
 */
package com.renvatia.lanvedor.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.components.synclistview.MD5;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.AppLygzResult;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.EvidenceFolderList;
import com.renvatia.lanvedor.model.bean.FileInfo;
import com.renvatia.lanvedor.model.bean.FindList;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.LuckyDrawBean;
import com.renvatia.lanvedor.model.bean.Message;
import com.renvatia.lanvedor.model.bean.PayInit;
import com.renvatia.lanvedor.model.bean.ReasonBean;
import com.renvatia.lanvedor.model.bean.RecommendAppInfo;
import com.renvatia.lanvedor.model.bean.RecycleBinModel;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordBean;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordDetailsBean;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.ResultChecker;
import com.renvatia.lanvedor.model.bean.Update;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.model.bean.UserCenter;
import com.renvatia.lanvedor.sync.QryUserRecordNoticeBean;
import com.renvatia.lanvedor.sync.RecommendAppSyncTaskBean;
import com.renvatia.lanvedor.sync.SaveSyncTaskUserBean;
import com.renvatia.lanvedor.sync.ShareSucessyncTaskBean;
import com.renvatia.lanvedor.sync.SynBindInfoTaskBean;
import com.renvatia.lanvedor.sync.SyncShareFileInfoTaskBean;
import com.renvatia.lanvedor.sync.SysMsgQrySyncTaskBean;
import com.renvatia.lanvedor.sync.UpdateUserRecordNoticeBean;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.FileHelper;
import com.renvatia.lanvedor.utils.ManifestMetaData;
import com.renvatia.lanvedor.utils.StringHelper;
import com.renvatia.lanvedor.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 该类：服务端接口的调用客户端，所有请求参数都会附加签名
 *
 */
public class ApiClient {

    private static final String SRC = "0";

    /**
     * Written by the constructor, so it holds the context passed to the first getInstance call.
     * Every static helper reads it, which is why an instance must exist before those helpers are
     * called.
     */
    private static Context mContext;

    // appid
    private static final String APP_ID = "YOUR_APP_ID";

    // secret_key 接口密钥签名
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * The application object cast to AppContext. It is the context handed to every NetEngine
     * request made by the instance methods.
     */
    private AppContext appContext;

    private static class ApiClientHolder {
        private static Context context;

        public ApiClientHolder(Context _context) {
            context = _context;
        }

        public static ApiClient INSTANCE = new ApiClient(context);
    }

    /**
     * Stores the given context in the static mContext and keeps its application context. The cast
     * requires the application class to be AppContext, otherwise a ClassCastException is thrown
     * here and no instance is created.
     */
    private ApiClient(Context _context) {
        mContext = _context;
        appContext = (AppContext) _context.getApplicationContext();
    }

    /**
     * Creates the single instance lazily under the class lock. Only the first caller's context is
     * ever used; later arguments are ignored because mInstance is already set. Creating the
     * instance is also what sets mContext for the static helpers.
     */
    public static ApiClient getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (mInstance == null) {
                mInstance = new ApiClient(context);
            }
            return mInstance;
        }
    }

    /**
     * Read and written only inside the synchronized block of getInstance, so two threads racing on
     * the first call still end up with one instance.
     */
    private static ApiClient mInstance = null;

    /**
     * 登陆接口
     *
     * @throws AppException
     */
    public User login(String pwd) throws AppException {
        // Stays null when the server answers with the requstFailure marker. Callers must therefore
        // treat a null result as a failed login rather than expect an exception.
        User user = null;
        // 获取渠道号
        String UMENG_CHANNEL = ManifestMetaData.getString(appContext, "UMENG_CHANNEL");
        // 封装参数
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("password", pwd);
        // The channel value is read from the manifest meta-data under UMENG_CHANNEL. If it is
        // null, the signature string contains the text null for this key.
        params.put("qudao", UMENG_CHANNEL);
        // Build.MODEL is signed like every other entry, so the device model string is covered by
        // sig.
        params.put("model", android.os.Build.MODEL);

        // Signing must come after the last put. Any key added to the map later would still be sent
        // but would not be covered by sig.
        params = makeParamMap(params);
        try {
            Log.i("TAG", "response---->>>" + params.keySet());
            String response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/login.action", params, null));
            Log.i("TAG", "response---->>>" + response.length());
            // Only the exact body requstFailure is treated as a failure here. Any other body,
            // including an empty one, goes to User.parse.
            if (!response.equals("requstFailure")) {
                user = User.parse(response);
                Log.i("TAG", "user---->>>" + (user == null ? null : user.userID));
            }
        } catch (Exception e) {
            // AppException is passed through so server-side errors keep their own kind. Anything
            // else, such as a parse failure or a null body reaching response.length, becomes a
            // network error through AppException.netError.
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
        return user;
    }

    public Result logout(String userID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // src is put as the Integer 0 here, but makeParamMap overwrites it with the String "0"
        // before signing. The value that is signed and sent is therefore the string.
        params.put("src", 0);
        params = makeParamMap(params);
        try {

            return Result.parse(StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/logout.action", params, null)));

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 注册接口
     *
     * @param password
     * @param validNo
     * @return
     * @throws AppException
     */
    public Result regInfo(String password, String validNo) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("password", password);
        params.put("validNo", validNo);
        // 获取渠道号
        String UMENG_CHANNEL = ManifestMetaData.getString(mContext, "UMENG_CHANNEL");
        // Same channel key as login, but read through the static mContext instead of appContext.
        params.put("qudao", UMENG_CHANNEL);
        params = makeParamMap(params);
        String response = null;
        try {

            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/regInfo.action", params, null));
            return Result.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 透传绑定信息
     *
     * @param userId    用户编号
     * @param telNo     手机号
     * @param channelId 推送通道标识
     * @return
     * @throws AppException
     */
    public Result sendBindInfo(String userId, String telNo, String channelId) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();

        // This endpoint takes userId with a lower-case d, unlike most others here that use userID.
        // Keys are case-sensitive both in the request and in the sort that builds the signature.
        params.put("userId", userId);

        params.put("channelId", channelId);

        // deviceType is always the constant 3 in this method, whereas synSendBindInfo takes it
        // from its bean.
        params.put("deviceType", "3");

        // telNo comes from the caller here, whereas synSendBindInfo reads it from
        // AppContext.user1.
        params.put("telNo", telNo);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/sendBindInfo.action", params, null));
            return Result.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 查询分享信息
     *
     * @throws AppException
     */
    public Result share(String userId) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The only endpoint-specific field. The request also carries v, mobileNo, src and sig from
        // makeParamMap.
        params.put("userID", userId);
        params = makeParamMap(params);
        try {

            return Result.parse(StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/qryShareInfo.action", params, null)));
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 验证码查询
     *
     * @param validType
     * @return
     * @throws AppException
     */
    public Result valNumQry(String validType) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // validType is sent as given. The mobile number added by makeParamMap is the only other
        // identifying field in this request.
        params.put("validType", validType);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/valNumQry.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 修改密码
     *
     * @param userID
     * @param oldpwd
     * @param password
     * @return
     * @throws AppException
     */
    public Result pwdmodify(String userID, String oldpwd, String password) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // The old and new passwords both go into the signed map as given. They take part in the
        // signature string like any other value.
        params.put("oldpwd", oldpwd);
        params.put("password", password);
        params = makeParamMap(params);
        try {
            return Result.parse(StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/pwdmodify.action", params, null)));
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 创建文件夹
     *
     * @return
     * @throws AppException
     */
    public Result createfolder(String userID, String parentFolderId, String folderName, String rootFolderID)
            throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("folderName", folderName);
        // A null rootFolderID is sent as an empty string, so this key is always present and always
        // part of the signature.
        params.put("rootFolderID", rootFolderID == null ? "" : rootFolderID);
        // 如果parentFolderId 这个参数为空，则不提交此参数
        if (!StringUtils.isEmpty(parentFolderId)) {
            params.put("parentFolderId", parentFolderId);
        }
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/createfolder.action", params, null));
            return Result.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 我的证据首列页接口
     *
     * @param userID
     * @return
     * @throws AppException
     */
    public List<FoldersAndFilesRoot> evidenceRootList(String userID) throws AppException {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/evidenceRootList.action", params, null));
            // The parser receives the request's own signature. makeParamMap always adds sig, so
            // get("sig") is never null here.
            return FoldersAndFilesRoot.parse(response, params.get("sig").toString());
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 我的证据非顶层文件列表接口
     *
     * @return
     * @throws AppException
     */
    public List<FoldersAndFilesEve> evidenceList(String userID, String folderID, String folderType, int startIndex)
            throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("folderID", folderID);
        // folderType is sent only when non-empty, so an empty value and a null one produce the
        // same request and the same signature.
        if (!StringUtils.isEmpty(folderType)) {
            params.put("folderType", folderType);
        }
        // startIndex is boxed to Integer. In the signature it appears through String.valueOf, so
        // 20 contributes startIndex=20.
        params.put("startIndex", startIndex);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/evidenceList.action", params, null));
            return FoldersAndFilesEve.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 搜索
     *
     * @param userID
     * @param searchStr
     * @return
     * @throws AppException
     */
    public FindList find(String userID, String searchStr, int startIndex) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("searchStr", searchStr);
        // Paging offset for the search results, signed the same way as in evidenceList. For
        // example, 0 contributes startIndex=0 to the signature string.
        params.put("startIndex", startIndex);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/find.action", params, null));
            return FindList.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 费用查询
     *
     * @param userID
     * @return
     * @throws AppException
     */
    public UserCenter feeQuery(String userID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the user id is endpoint-specific. The result is parsed into UserCenter rather than
        // the generic Result.
        params.put("userID", userID);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/feeQuery.action", params, null));
            return UserCenter.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 签到
     */
    public Result sign(String userID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // action is the fixed value sign for this endpoint.
        params.put("action", "sign");
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/sign.action", params, null));
            Result result = Result.parse(response);
            return result;
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 评论
     */
    public Result comment(String userID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("action", "sign");
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/comments.action", params, null));
            Result parse = Result.parse(response);
            Log.i("TAG", "parse.getData()===>>>" + response);
            return parse;
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 抽奖
     *
     * @throws AppException
     */

    public LuckyDrawBean LuckyDraw(String userID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The single endpoint-specific field. The response is parsed by LuckyDrawBean rather than
        // Result.
        params.put("userID", userID);
        params = makeParamMap(params);
        System.out.println("===================params" + params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/lotteryDraw.action", params, null));
            System.out.println("====================结果" + response);
            LuckyDrawBean luckydrawbean = LuckyDrawBean.parse(response);
            Log.i("TAG", "parse.getData()===>>>" + response);

            return luckydrawbean;
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }


    /**
     * 发送呼叫请求
     *
     * @throws AppException
     */
    public Result SendCall(String userID, String vCalleeNbr)
            throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // The callee number is sent exactly as the caller passes it, with no formatting in this
        // method.
        params.put("vCalleeNbr", vCalleeNbr);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/sendCallee.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 分享成功
     *
     * @throws AppException
     */
    public Result shareSuccess(ShareSucessyncTaskBean bean) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // All three values come from the bean's getters. The request is sent once per call; this
        // method never retries.
        params.put("userID", bean.getUserID());
        params.put("shareType", bean.getShareType());
        params.put("action", bean.getAction());
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/saveshare.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 同步用户信息
     */
    public Result saveUser(SaveSyncTaskUserBean bean) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", bean.userID);
        // realName and idcard are read as public fields of the bean. A null field is still put,
        // and because String.valueOf(Object) renders null as null, it signs as that text.
        params.put("realName", bean.realName);
        params.put("idcard", bean.idcard);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/saveUserExtendInfo.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 证据或者是文件夹的移动
     *
     * @return
     * @throws AppException
     */
    public Result proofMove(String folderID, String fileID, String targetFolderID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty folderID selects a file move: only fileID is sent and the file endpoint is
        // used. Otherwise only folderID is sent and fileID is ignored. Example: ("", "f1", "t9")
        // posts fileID=f1 and targetFolderID=t9 to proFileMove.action.
        if (StringHelper.isEmpty(folderID)) {
            params.put("fileID", fileID);
        } else {
            params.put("folderID", folderID);
        }
        // AppContext.user1 is dereferenced before the try. A null user1 therefore surfaces as a
        // raw NullPointerException rather than an AppException.
        params.put("userID", AppContext.user1.userID);
        params.put("targetFolderID", targetFolderID);

        params = makeParamMap(params);
        try {
            // The same emptiness test picks the endpoint, so the keys sent and the URL chosen
            // always agree.
            return StringHelper.isEmpty(folderID) ? Result.parse(StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/proFileMove.action", params, null))) : Result.parse(StringUtils.inputStream2String(NetEngine._post(
                    appContext, "http://m.vault-api.example/proFolderMove.action", params, null)));
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /***
     * 证据重命名
     *
     * @return
     * @throws AppException
     */
    public Result proofFileRename(String fileID, String name) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fileID", fileID);
        params.put("name", name);
        // The user id comes from AppContext.user1 rather than a parameter, with the same
        // precondition as proofMove: user1 must be set.
        params.put("userID", AppContext.user1.userID);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/proofFileRename.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /***
     * 文件夹重命名
     *
     * @return
     * @throws AppException
     */
    public Result proofFolderRename(String folderID, String name) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("folderID", folderID);
        params.put("name", name);
        // Same user1 precondition as proofFileRename. The id sent here is a folder id, under the
        // key folderID.
        params.put("userID", AppContext.user1.userID);
        params = makeParamMap(params);
        try {
            return Result.parse(StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/proofFolderRename.action", params, null)));
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 详情
     *
     * @return
     * @throws AppException
     */
    public FileInfo fileInfo(String fileID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fileID", fileID);
        // Needs AppContext.user1 to be set, as the other calls that read the user from it do.
        params.put("userID", AppContext.user1.userID);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/fileInfo.action", params, null));
            System.out.println("===========================file info  sssss" + response);
            System.out.println("===========================file info  sssss" + FileInfo.parse(response));
            return FileInfo.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 获取文件夹目录
     *
     * @param userID
     * @param folderID
     * @return
     * @throws AppException
     */
    public List<EvidenceFolderList> evidenceFolderList(String userID, String folderID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // Parsed into a list of EvidenceFolderList entries rather than a single Result.
        params.put("folderID", folderID);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/evidenceFolderList.action", params, null));
            return EvidenceFolderList.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 證據刪除
     *
     * @return
     * @throws AppException
     */
    public Result delFolderAndFile(String userID, String fileIDs, String folderIDs) throws AppException {
        String response = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // Each id string is sent only when non-empty. If both are empty, the request still goes
        // out with just userID and the session fields.
        if (!StringUtils.isEmpty(fileIDs)) {
            params.put("fileIDs", fileIDs);
        }
        if (!StringUtils.isEmpty(folderIDs)) {
            params.put("folderIDs", folderIDs);
        }
        params = makeParamMap(params);
        try {
            Log.i("TAG", "params====>>>>>" + params);
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/delFolderAndFile.action", params, null));
            Log.i("TAG", "response====>>>>>" + response);
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 彻底删除证据
     *
     * @return
     * @throws AppException
     */
    public Result absDelete(String userID, String fileIDs, String folderIDs) throws AppException {
        String response = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // Same optional-key rule as delFolderAndFile, posted to the absDelete endpoint.
        if (!StringUtils.isEmpty(fileIDs)) {
            params.put("fileIDs", fileIDs);
        }
        if (!StringUtils.isEmpty(folderIDs)) {
            params.put("folderIDs", folderIDs);
        }
        params = makeParamMap(params);
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/absDelete.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 还原证据
     *
     * @return
     * @throws AppException
     */
    public Result restore(String userID, String fileIDs, String folderIDs) throws AppException {
        String response = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // Same optional-key rule as delFolderAndFile, posted to the restore endpoint.
        if (!StringUtils.isEmpty(fileIDs)) {
            params.put("fileIDs", fileIDs);
        }
        if (!StringUtils.isEmpty(folderIDs)) {
            params.put("folderIDs", folderIDs);
        }
        params = makeParamMap(params);
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/restore.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /***
     * 查询系统消息
     *
     * @param sysMsgQrySyncTaskBean
     * @param startIndex
     * @return
     * @throws AppException
     */

    public List<Message> sysMsgQry(SysMsgQrySyncTaskBean sysMsgQrySyncTaskBean, int startIndex) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", sysMsgQrySyncTaskBean.getUserID());
        params.put("startIndex", startIndex);
        // sysmsgId with a lower-case m is the same key that sysMsgUpdate sends.
        params.put("sysmsgId", sysMsgQrySyncTaskBean.getSysMsgId());
        params.put("action", sysMsgQrySyncTaskBean.getAction());
        params = makeParamMap(params);
        try {
            System.out.println("=====================params" + params);
            return Message.parse(StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/sysMsgQry.action", params, null)));
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 系统消息读取状态更新
     *
     * @param userID   用户编号
     * @param sysmsgId 系统消息编号
     * @return
     */
    public Result sysMsgUpdate(String userID, String sysmsgId) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // Uses the same sysmsgId key as sysMsgQry, so an id read from that list can be passed back
        // unchanged.
        params.put("sysmsgId", sysmsgId);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/sysMsgUpdate.action", params, null));
            Result result = Result.parse(response);
            return result;
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 投诉建议
     *
     * @param userID      用户编号
     * @param feedbackMsg 反馈信息
     * @return
     */
    public Result contactCusCtr(String userID, String feedbackMsg, String action) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("feedbackMsg", feedbackMsg);
        // Unlike sign, the action value here comes from the caller.
        params.put("action", action);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/contactCusCtr.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 重置密码
     */
    public Result resetPwd(String validNo) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only validNo is endpoint-specific. The mobile number from makeParamMap is the only other
        // field that identifies the account.
        params.put("validNo", validNo);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/resetPwd.action", params, null));
            return Result.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 申请公证接口
     *
     * @throws AppException
     */
    public AppLygzResult applygz(String userID, String fileID, String packId, String packName) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // The single fileID argument is sent under the plural key fileIDs.
        params.put("fileIDs", fileID);
        params.put("packId", packId);
        params.put("packName", packName);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/applygz.action", params, null));
            System.out.println("==============================repsonsdf" + response);
            return AppLygzResult.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 付款接口
     *
     * @throws AppException
     */
    public PayInit payInit(String userID, String payType, String price) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("payType", payType);
        // price is passed as a string unchanged and is signed in that exact text form.
        params.put("price", price);
        params = makeParamMap(params);
        String response = null;
        try {
            // payType "100" selects payNewInit.action and every other value selects
            // payInit.action. A null payType throws inside the try and is therefore wrapped as a
            // network error.
            if (payType.equals("100")) {
                response = StringUtils.inputStream2String(NetEngine._post(appContext,
                        "http://m.vault-api.example/payNewInit.action", params, null));
            } else {
                response = StringUtils.inputStream2String(NetEngine._post(appContext,
                        "http://m.vault-api.example/payInit.action", params, null));
            }
            return PayInit.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }


    /**
     * 申请公证付款接口
     *
     * @throws AppException
     */
    public PayInit payInitgz(String userID, String type, String fileID, String certPath,
                             String idcard, String realname, String packID, String packName, String recipientName,
                             String recipientTel, String recipientAddress, String invoiceTitle, String payType, String notaryMoneyAll, String num,
                             String orderId, String src) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // orderId is dereferenced before the try, so it must not be null. A non-empty orderId
        // sends only orderId and src. An empty orderId sends the full application fields instead.
        if (!orderId.equals("")) {
            params.put("orderId", orderId);
            params.put("src", "0");
        } else {
            params.put("userID", userID);
            params.put("fileIDs", fileID);
            params.put("certPath", certPath);
            params.put("realName", realname);
            params.put("type", type);
            params.put("idcard", idcard);
            params.put("packId", packID);
            params.put("packName", packName);
            params.put("recipientName", recipientName);
            params.put("recipientTel", recipientTel);
            params.put("recipientAddress", recipientAddress);
            params.put("num", num);
            params.put("invoiceTitle", invoiceTitle);
            params.put("payType", payType);
            params.put("notaryMoneyAll", notaryMoneyAll);
            // orderId is still put as an empty string in this branch, so the key is present and
            // signed either way.
            params.put("orderId", "");
            params.put("src", "0");
        }
        params = makeParamMap(params);
        String response = null;
        try {
            // Both payType branches post to applygz.action, so the response always comes from that
            // endpoint and is parsed as PayInit.
            if (payType.equals("100")) {
                response = StringUtils.inputStream2String(NetEngine._post(appContext,
                        "http://m.vault-api.example/applygz.action", params, null));
            } else {
                response = StringUtils.inputStream2String(NetEngine._post(appContext,
                        "http://m.vault-api.example/applygz.action", params, null));
            }
            System.out.println("=====================返回的结果" + response);
            return PayInit.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }
    /**
     * Sends the same three fields as payInit and uses the same payType routing: "100" goes to
     * payNewInit.action and any other value to payInit.action.
     */
    public PayInit PayApplyGzCheck(String userID,String payType, String price) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("payType", payType);
        params.put("price", price);
        params = makeParamMap(params);
        String response = null;
        try {
            if (payType.equals("100")) {
                response = StringUtils.inputStream2String(NetEngine._post(appContext,
                        "http://m.vault-api.example/payNewInit.action", params, null));
            } else {
                response = StringUtils.inputStream2String(NetEngine._post(appContext,
                        "http://m.vault-api.example/payInit.action", params, null));
            }
            return PayInit.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }


    /**
     * 提交支付结果校验
     *
     * @throws AppException
     */
    public ResultChecker resultChecker(String userID, String payType,
                                       String result) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("payType", payType);
        // result is signed like any other value. A value longer than 5000 characters is clipped
        // only in the signature string; the full text is still sent.
        params.put("result", result);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/payNewAliResultCheck.action", params, null));
            return ResultChecker.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 提交申请公证支付结果校验
     *
     * @throws AppException
     */
    public ResultChecker SafebookresultChecker(String userID, String payType, String result) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("payType", payType);
        // Same three fields as resultChecker, but posted to payApplyGzResultCheck.action.
        params.put("result", result);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/payApplyGzResultCheck.action", params, null));
            System.out.println("============================输出返回结果" + response);
            return ResultChecker.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 检测版本更新
     *
     * @return
     * @throws AppException
     */

    public static Update checkVersion(AppContext appContext) throws AppException {
        // 获取渠道号
        String UMENG_CHANNEL = ManifestMetaData.getString(mContext, "UMENG_CHANNEL");

        // The channel name becomes a path segment of the update URL, so a null channel puts the
        // text null into the path.
        try {
            // 优先使用已缓存的更新信息
            String response = AppConfig.getAppConfig(mContext).get("update_response");
            // A stored non-empty response is reused, and once stored this method never fetches
            // again. A missing or empty entry triggers one GET, whose body is then stored.
            if (StringUtils.isEmpty(response)) {
                // The request uses the appContext parameter, while the config and the channel are
                // read through the static mContext, so both must be available.
                response = StringUtils.inputStream2String(NetEngine.http_get(appContext,
                        "http://vault-api.example/download/" + UMENG_CHANNEL + "/is_last.json"));
                System.out.println("===================================http://vault-api.example/download/" + UMENG_CHANNEL
                        + "/is_last.json");
                // The body is stored before Update.parse runs. A body that fails to parse is
                // therefore still cached and is reused by later calls.
                AppConfig.getAppConfig(mContext).set("update_response", response);
            }
            System.out.println("=========================================" + response);
            return Update.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }

    }

    /**
     * Public static alias for makeParamMap, letting code outside this class sign a map in place.
     */
    public static HashMap<String, Object> createParams(HashMap<String, Object> params) {
        return makeParamMap(params);
    }

    /**
     * 会话固定参数，并附加签名
     *
     * @return HashMap<String,Object>
     */
    public static HashMap<String, Object> makeParamMap(HashMap<String, Object> params) {

        // The mobile number is taken from the first non-null source, in this order: the stored
        // mobileNO config value, AppContext.phoneNumber, AppContext.user1, then the user returned
        // by AppContext.getCurrentUser. The config key is spelled mobileNO, while the key sent is
        // mobileNo.
        String mobileNo = AppConfig.getAppConfig(mContext).get("mobileNO");
        if (mobileNo == null) {
            mobileNo = AppContext.phoneNumber;
        }
        if (mobileNo == null) {
            if (AppContext.user1 != null) {
                mobileNo = AppContext.user1.getMobileNo();
            }
        }
        if (mobileNo == null) {
            // Last fallback; its result is dereferenced without a null check. If mobileNo is still
            // null after this, it is put and signed as the text null.
            mobileNo = AppContext.getCurrentUser(mContext).getMobileNo();
        }
        // A null map is replaced by a new one, so the returned map is not always the caller's
        // object. Callers must use the return value, as every method here does.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // These three entries are written before the signature is computed, so they are covered by
        // it. Any v, mobileNo or src the caller put is overwritten.
        params.put("v", AppContext.v);
        params.put("mobileNo", mobileNo);
        params.put("src", "0");

        // Example: with only userID=7 added by the caller, and v=2 and mobileNo=m1, the sorted
        // pairs give mobileNo=m1src=0userID=7v=2.
        String params_str = generateNormalizedString(params);
        // The secret key is appended once after the last pair and is not sorted in with them. In
        // the example the hashed text is mobileNo=m1src=0userID=7v=2 followed by the key.
        String forMakeSigStr = params_str + SECRET_KEY;
        // Lower-casing fixes the hex form, so the sig does not depend on the case MD5.getMD5
        // returns.
        String sig = MD5.getMD5(forMakeSigStr).toLowerCase();
        // Putting v, src and mobileNo again writes the same values. sig is added last, so it is
        // not part of its own input unless the map already held a sig from an earlier signing. In
        // that case the old value is folded into the new signature, so pass unsigned maps.
        params.put("v", AppContext.v);
        params.put("sig", sig);
        params.put("src", "0");
        params.put("mobileNo", mobileNo);
        return params;
    }

    // 按参数名排序后拼接成 key=value 串，每个值最多取 5000 个字符
    private static final String generateNormalizedString(HashMap<String, Object> params) {
        // Pairs are joined with no separator between them. The sort uses String natural order,
        // which is case-sensitive, so an uppercase key such as Src sorts before lowercase keys
        // such as action.
        Set<String> paramset = params.keySet();
        List<String> paramList = new ArrayList<String>(paramset);
        Collections.sort(paramList);
        StringBuilder sb = new StringBuilder();
        for (String p : paramList) {

            // commons-lang3 substring clips each value to its first 5000 characters, and
            // String.valueOf renders null as null. The clipped form is used only for signing; the
            // full value stays in the map and is sent.
            sb.append(p).append('=').append(org.apache.commons.lang3.StringUtils.substring(String.valueOf(params.get(p)), 0, 5000));
        }

        return sb.toString();
    }

    public static String getApiCacheSig(HashMap<String, Object> params) {

        // Returns an empty string for a null or empty map and leaves the map untouched.
        if (null != params && !params.isEmpty()) {
            // Unlike makeParamMap, this reads only the stored mobileNO and has no fallback, so the
            // value can be null and then signs as null.
            String mobileNO = AppConfig.getAppConfig(mContext).get("mobileNO");

            // app_id is added here but never by makeParamMap, so this sig differs from the request
            // sig for the same fields. The caller's map is modified in place.
            params.put("app_id", APP_ID);
            params.put("v", AppContext.v);
            params.put("mobileNo", mobileNO);
            params.put("src", "0");

            // Same sort-and-join rule as generateNormalizedString, including the 5000-character
            // clip, written out inline.
            Set<String> paramset = params.keySet();
            List<String> paramList = new ArrayList<String>(paramset);
            Collections.sort(paramList);
            StringBuilder sb = new StringBuilder();
            for (String p : paramList) {

                sb.append(p).append('=')
                        .append(org.apache.commons.lang3.StringUtils.substring(String.valueOf(params.get(p)), 0, 5000));
            }
            String string = sb.toString();

            String forMakeSigStr = string + SECRET_KEY;

            String sig = MD5.getMD5(forMakeSigStr).toLowerCase();
            return sig;
        }
        return "";

    }

    /**
     * 获取回收站目录文件列表（读取本地测试数据）
     *
     * @return
     */
    public List<RecycleBinModel> getRecycleBinList() throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params = ApiClient.makeParamMap(params);

        try {
            // Parses a bundled JSON resource through FileHelper instead of calling the server. A
            // failure to read or parse it still surfaces as AppException.netError.
            return RecycleBinModel.parse(
                    FileHelper.getResourceAsStream("/com/renvatia/lanvedor/testdata/recycle_bin_result.json")
            );
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 获得申请公证时的原因菜单的数据
     *
     * @return
     * @throws AppException
     */

    public List<ReasonBean> getReasons(String userID) throws AppException {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The result feeds the reason menu and is parsed as a list of ReasonBean.
        params.put("userID", userID);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/qryGzRecords4Option.action", params, null));
            Log.i("TAG", "response=====>>" + response);
            return ReasonBean.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }

    }
    /**
     * 获取申请公证记录
     *
     * @param userID
     * @param startIndex
     * @return
     */
    public List<RequestNotaryRecordBean> getRequestNotaryRecords(String userID, int startIndex) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // Paging offset for the record list, boxed and signed the same way as in evidenceList.
        params.put("startIndex", startIndex);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/qryGzRecords.action", params, null));

            return RequestNotaryRecordBean.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 查看申请信息
     *
     * @param userID
     * @param packId
     * @return
     */
    public List<RequestNotaryRecordDetailsBean> getRequestNotaryRecordDetails(String userID, String packId)
            throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // packId selects which application's details are listed. The response is parsed as a list
        // by the plain parse method.
        params.put("packId", packId);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/qryApplyInfo.action", params, null));
            return RequestNotaryRecordDetailsBean.parse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }
    /**
     * 取消申请公证
     *
     * @param userID    用户编号
     * @param packId    公证包编号
     * @param gzStatus  状态
     * @return
     */
    public RequestNotaryRecordBean cancilRequestNotary(String userID, String packId, String gzStatus) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("packId", packId);
        params.put("gzStatus", gzStatus);
        params = makeParamMap(params);
        String response = null;
        try {
            // Posts to gzCanReApp.action with the same fields as reapplyRequestNotary. Only the
            // gzStatus value the caller passes tells the two apart, and the single record is read
            // with parse1.
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/gzCanReApp.action", params, null));
            return RequestNotaryRecordBean.parse1(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 删除申请公证的文件
     *
     * @param userID
     * @param applyInfoId
     * @return
     */
    public RequestNotaryRecordDetailsBean delRequestNotaryFile(String userID, String applyInfoId) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("applyInfoId", applyInfoId);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/delGzFile.action", params, null));
            // Parsed with parse1, which returns one RequestNotaryRecordDetailsBean, unlike the
            // list returned by getRequestNotaryRecordDetails.
            return RequestNotaryRecordDetailsBean.parse1(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }
    /**
     * 重新申请公证
     *
     * @param userID   用户编号
     * @param packId   公证包编号
     * @param gzStatus 状态
     * @return
     */
    public RequestNotaryRecordBean reapplyRequestNotary(String userID, String packId, String gzStatus)
            throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("packId", packId);
        params.put("gzStatus", gzStatus);

        params = makeParamMap(params);
        String response = null;
        try {
            // Same endpoint, fields and parse1 call as cancilRequestNotary. The caller's gzStatus
            // is the only difference.
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/gzCanReApp.action", params, null));
            return RequestNotaryRecordBean.parse1(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }


    /**
     * Posts only userID and returns the parsed notice setting. It pairs with
     * updateUserRecordNotice, which writes the isNotice flag.
     */
    public QryUserRecordNoticeBean qryUserRecordNotice(String userID) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params = makeParamMap(params);
        String response = null;

        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/qryUserRecordNotice.action", params, null));

            return QryUserRecordNoticeBean.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 设置是否消息提醒接口
     *
     * @throws AppException
     */
    public UpdateUserRecordNoticeBean updateUserRecordNotice(String userID, String isNotice) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        // isNotice is sent as the caller's string. Its accepted values are decided by the server.
        params.put("isNotice", isNotice);
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/updateUserRecordNotice.action", params, null));
            return UpdateUserRecordNoticeBean.parse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 同步透传绑定信息
     *
     * @param bean
     * @return
     * @throws AppException
     */
    public Base synSendBindInfo(SynBindInfoTaskBean bean) throws AppException {

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("userId", bean.getUserId());

        params.put("channelId", bean.getChannelId());

        // Unlike sendBindInfo, deviceType comes from the bean instead of a constant.
        params.put("deviceType", bean.getDeviceType());

        // telNo is read from AppContext.user1 before the try, so a null user1 throws a
        // NullPointerException directly instead of an AppException.
        params.put("telNo", AppContext.user1.getMobileNo());
        params = makeParamMap(params);

        String response = null;

        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/sendBindInfo.action", params, null));
            Base base = Base.baseParse(response);

            return base;

        } catch (Exception e) {
            if (e instanceof AppException) {

                AppException he = (AppException) e;

                throw he;
            }
            throw AppException.netError(e);
        }
    }


    /**
     * 分享文件
     *
     * @return
     * @throws AppException
     */
    public Base syncGetFileShareInfo(SyncShareFileInfoTaskBean bean) throws AppException {
        Base base = null;
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("userID", bean.getUserId());

        params.put("shareType", bean.getShareType());

        // action is fixed to gfs. The shared file is named by profileId.
        params.put("action", "gfs");

        params.put("profileId", bean.getProfileId());

        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/shareFile.action", params, null));
            // Returns null for the requstFailure marker, as login does, instead of parsing it.
            base = response.equals("requstFailure") ? null : Base.baseParse(response);
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
        return base;
    }

    /**
     * 查询首页活动信息
     *
     * @return
     * @throws AppException
     */
    public Base firstPagerActivity() throws AppException {

        HashMap<String, Object> params = new HashMap<String, Object>();

        // No endpoint-specific fields: the request carries only v, mobileNo, src and sig.
        params = makeParamMap(params);
        String response = null;
        Log.i("TGA", "responseparams=========>>>>" + params);
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/activityQuery.action", params, null));
            Log.i("TGA", "response=========>>>>" + response);
            Base base = Base.baseParse(response);
            return base;
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);

        }
    }

    /**
     * 推荐应用
     *
     * @param bean
     * @param startIndex
     * @return
     * @throws AppException
     */
    public List<RecommendAppInfo> getRecommendApp(RecommendAppSyncTaskBean bean, int startIndex) throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", bean.getUserID());
        params.put("startIndex", startIndex);
        // Src with a capital S is a separate key from the src that makeParamMap adds. Both are
        // sent and signed, and Src sorts before all lowercase keys.
        params.put("Src", bean.getSrc());
        params.put("action", bean.getAction());
        // app_id here comes from the bean, not from the APP_ID constant that getApiCacheSig uses.
        params.put("app_id", bean.getAppId());
        params = makeParamMap(params);
        try {
            return RecommendAppInfo.parse(StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/appRecommend.action", params, null)));
        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }
    }

    /**
     * 同步-上传文件
     *
     * @return
     * @throws AppException
     */
    public Base uploadTaskFiles(UploadFilesSyncTaskBean bean) throws AppException {
        String response = null;
        // A non-null bean.params is signed in place, so the bean's own map gains v, mobileNo, src
        // and sig. Signing the same map a second time would fold the old sig into the new one.
        HashMap<String, Object> params = makeParamMap(bean.params);

        try {
            // Only the params map is signed. bean.files is passed to NetEngine._post alongside it
            // but takes no part in sig, and the target URL comes from the bean.
            response = StringUtils.inputStream2String(NetEngine._post(appContext, bean.url, params, bean.files));
            Log.i("TAG", "response=====>>>" + response);
            return Base.baseParse(response);

        } catch (Exception e) {
            if (e instanceof AppException) {
                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }

    /**
     * 打开应用时调用的接口
     */
    public Base callerLogin() throws AppException {
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Like firstPagerActivity, the request carries only the fields makeParamMap adds.
        params = makeParamMap(params);
        String response = null;
        try {
            response = StringUtils.inputStream2String(NetEngine._post(appContext,
                    "http://m.vault-api.example/openApp.action", params, null));
            Base base = Base.baseParse(response);
            return base;

        } catch (Exception e) {

            if (e instanceof AppException) {

                AppException he = (AppException) e;
                throw he;
            }
            throw AppException.netError(e);
        }

    }


}
