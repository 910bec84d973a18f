/*
 * Holds every server address the app uses as a string constant. Most are built by appending a path
 * to URL_API_HOST, which is plain HTTP, then HOST, then a slash. Callers pick a constant and send
 * their request to it, so changing HOST or the scheme moves every derived address at once. These
 * are compile-time constant expressions, so Java copies their values into the classes that use
 * them, and those classes must be recompiled after a change here. HTTPS is declared, but none of
 * the constants shown here uses it.
 */
package com.renvatia.lanvedor.net;

/**
 * 网络连接时使用的常量模块
 * 
 */
public class URLs {

	/**
	 * URL_API_HOST ends with this separator, so every path appended to it below is written without
	 * a leading slash; adding one would give a double slash.
	 */
	private final static String URL_SPLITTER = "/";
	public final static String HTTP = "http://";
	public final static String HTTPS = "https://";

	// 服务器域名
	public final static String HOST = "m.api-server.example";

	// 测试数据地址
	public final static String TESTDATA_ROOTPATH = "/com/renvatia/lanvedor/testdata/";

	// API接口域名
	public final static String URL_API_HOST = HTTP + HOST + URL_SPLITTER;

	/**
	 * Shows how the endpoints are built: the scheme, then HOST, then the separator, then
	 * find.action, joined into one absolute address.
	 */
	public final static String FIND = URL_API_HOST + "find.action";

	public static final String SHARE = URL_API_HOST + "qryShareInfo.action";

	public final static String LOGIN = URL_API_HOST + "login.action";

	public final static String REG_INFO = URL_API_HOST + "regInfo.action";

	public final static String SIGN = URL_API_HOST + "sign.action";

	public final static String SAVE = URL_API_HOST + "saveUserExtendInfo.action";

	public final static String DOWNLOAD = URL_API_HOST + "download.action";

	/**
	 * REASON_LIST and REASONRECORD_LIST differ only in the trailing 4Option on the first path, so
	 * pick carefully between them.
	 */
	public final static String REASON_LIST = URL_API_HOST
			+ "qryGzRecords4Option.action"; // 举证原因列表

	public final static String REASONRECORD_LIST = URL_API_HOST
			+ "qryGzRecords.action"; // 举证记录列表

	public final static String EVIDENCE_FOLDER_LIST = URL_API_HOST
			+ "evidenceFolderList.action";

	public final static String EVIDENCE_ROOT_LIST = URL_API_HOST
			+ "evidenceRootList.action";

	public final static String EVIDENCE_LIST = URL_API_HOST + "evidenceList.action";

	public final static String FILE_INFO = URL_API_HOST + "fileInfo.action";

	/**
	 * Unlike the other constants, this is the bare HOST with no scheme and no trailing separator,
	 * so whatever uses it has to add those itself.
	 */
	public final static String UPLOADIP = HOST; // 上传地址

	public final static String UPLOADING_DELETE = URL_API_HOST + "uploadingDelete.action";

	public final static String PWD_MODIFY = URL_API_HOST + "pwdmodify.action"; // 修改登录密码

	public final static String LOGOUT = URL_API_HOST + "logout.action";

	public final static String REST_PWD = URL_API_HOST + "resetPwd.action";

	public final static String CREATE_FOLDER = URL_API_HOST + "createfolder.action";

	public final static String DEL_FOLDER_AND_FILE = URL_API_HOST + "delFolderAndFile.action";

	public final static String ABS_DELETE = URL_API_HOST + "absDelete.action";

	public final static String PROOF_FOLDER_RENAME = URL_API_HOST + "proofFolderRename.action";

	public final static String PROOF_FILE_RENAME = URL_API_HOST + "proofFileRename.action";

	public final static String PRO_FILE_MOVE = URL_API_HOST + "proFileMove.action";

	public final static String PRO_FOLDER_MOVE = URL_API_HOST + "proFolderMove.action";

	public final static String FILE_QIANMING_HOST = URL_API_HOST + "gotoSignImageUpload.action";

	public final static String FILE_SAFE_CERTIFICATE = URL_API_HOST + "queryCertificate.action";

	public final static String SUMBIT_PATH = URL_API_HOST + "saveCertificate.action";

	public final static String SAVE_SHARE = URL_API_HOST + "saveshare.action";

	public final static String CHARGE_NUM_LIST = URL_API_HOST + "qryChargeNumList.action";  //充值号码列表

	public final static String GET_BUY_SPACE_NUM_LIST = URL_API_HOST + "qryBuySpaceAgio.action"; //购买空间费用列表

	public final static String VAL_NUM_QRY = URL_API_HOST + "valNumQry.action";     //充值前检测号码是否可充值

	public final static String BUY_SPACE = URL_API_HOST + "buySpace.action"; //购买空间

	public final static String FEE_QUERY = URL_API_HOST + "feeQuery.action";

	/**
	 * This resolves to the same applygz.action path as PAY_INTI_GZ, so both names reach one
	 * endpoint.
	 */
	public final static String APPLYGZ = URL_API_HOST + "applygz.action"; 

	public final static String REASONRECORD_DETAILS = URL_API_HOST
			+ "qryApplyInfo.action";

	public final static String RECOMMENDAPP = URL_API_HOST + "appRecommend.action";

	public final static String PAY_INTI = URL_API_HOST + "payInit.action";

	/**
	 * Same value as APPLYGZ; a change to one does not change the other.
	 */
	public final static String PAY_INTI_GZ = URL_API_HOST + "applygz.action";

	public final static String PAY_INTI_GZ_YZ = URL_API_HOST + "payApplyGzResultCheck.action";

	public final static String PAY_NEW_INTI = URL_API_HOST + "payNewInit.action"; //新的支付方式

	public final static String RESULT_CHECKER = URL_API_HOST + "payNewAliResultCheck.action"; //新的支付方式查询交易结果

	public static final String LUCKYDRAW = URL_API_HOST + "lotteryDraw.action";

	public static final String SYS_MSG_QRY = URL_API_HOST + "sysMsgQry.action";

	public static final String SYS_MSG_UPDATE = URL_API_HOST + "sysMsgUpdate.action";

	public static final String COMMENT = URL_API_HOST + "comments.action";

	public static final String CONTACT_CUR_CTR = URL_API_HOST + "contactCusCtr.action";

	public static final String SHAREFILE = URL_API_HOST + "shareFile.action";

	public static final String DEL_REQUEST_NOTARY_FILE = URL_API_HOST + "delGzFile.action";// 删除申请公证里的文件

	public static final String CANCIL_REQUEST_NOTARY = URL_API_HOST + "gzCanReApp.action";// 取消申请公证

	/**
	 * Built from HTTP, HOST and the separator rather than from URL_API_HOST, but the result has
	 * the same prefix, so the help page sits at the root of the same host.
	 */
	public static final String SETTING_HELP = HTTP + HOST + URL_SPLITTER
			+ "help/help_android.html";// 使用帮助

	/**
	 * Like SETTING_HELP, this is a web page under the notary path rather than an .action endpoint.
	 */
	public static final String TESTIFY_WEB = HTTP + HOST + URL_SPLITTER
			+ "notary/notaryChoose";// 申请公证web界面

	/**
	 * The law/ prefix places this under the same path as the legal-advice constants further down.
	 */
	public static final String LAWADVICE_SCORE = URL_API_HOST + "law/lawAdviceScore.action";// 律师评分

	public static final String TESTIFY_LIST = HTTP + HOST + URL_SPLITTER
			+ "notary/notaryApplyRecord.jsp";

	public final static String RESTORE = URL_API_HOST + "restore.action";

	public final static String CALLER_LOGIN = URL_API_HOST + "openApp.action";

	/**
	 * Uses its own host literal instead of HOST, so changing HOST does not move this address. The
	 * trailing slash lets a file name be appended.
	 */
	public final static String UPDATE_VERSION = HTTP + "api-server.example/download/";

	/**
	 * Skips URL_SPLITTER because the path literal already starts with a slash, which gives the
	 * same single slash after the host. The trailing slash lets a file name be appended.
	 */
	public final static String PICTURE_PATH = HTTP + HOST + "/fengyuzheFile/";

	public static final String QRY_USER_RECORD_NOTICE = URL_API_HOST + "qryUserRecordNotice.action";

	public static final String UPDATE_USER_RECORD_NOTICE = URL_API_HOST + "updateUserRecordNotice.action";

	public static final String FIRSTPAGERACTIVITY = URL_API_HOST + "activityQuery.action";

	public static final String SENDCALLEE = URL_API_HOST + "sendCallee.action";   //双向呼

	/**
	 * SENDBINDINFO and SEND_BING_INFO hold the same sendBindInfo.action address.
	 */
	public static final String SENDBINDINFO = URL_API_HOST + "sendBindInfo.action";

	public static final String SEND_BING_INFO = URL_API_HOST + "sendBindInfo.action";

	//法律咨询功能
	public static final String LAW_TYPE = URL_API_HOST + "law/getLawType.action"; //咨询类型
	/**
	 * Like the others in this group, this path lives under law/ on the API host.
	 */
	public static final String LAWYER_LIST = URL_API_HOST + "law/getLawyerList.action"; //获取律师列表接口
	public static final String SEND_MESSAGE = URL_API_HOST + "law/saveLawAdviceDetail.action"; //咨询
	public static final String GET_MESSAGE = URL_API_HOST + "law/getLawAdviceDetail.action"; //获取对话
	public static final String LEGAL_ADVICE_RECORD = URL_API_HOST + "law/getLawAdviceRecord.action"; //咨询记录
	public static final String GET_UNREADMSG = URL_API_HOST + "law/getLawHasNewReply.action";
	public static final String LEGELBOOK_LAWADVICE = URL_API_HOST + "law/SaveLawTypeDoc.action";
	public static final String LAWBOOK_TYPE = URL_API_HOST + "law/GetLawTypeDoc.action";
	public static final String COMMIT_LAWADVICE = URL_API_HOST + "law/saveLawAdvice.action";
	
	//费用报价
	public static final String COST_PRICE = URL_API_HOST + "law/lawDocFeeCount.jsp";
	
	/**
	 * Sits under notary/ on the API host with an .action suffix, unlike TESTIFY_WEB and
	 * TESTIFY_LIST, which are built as page addresses.
	 */
	public static final String PAY_SUCCESS = URL_API_HOST + "notary/payGzSuccess.action"; //订单支付成功通知
}
