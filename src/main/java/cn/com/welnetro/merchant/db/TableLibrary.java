/*
 * Holds the names of the app's SQLite tables and columns, together with the create statements that
 * Database runs when the file is first created. Each table class extends ColCommon, or ColAppendix
 * for the three attachment tables, so the shared column constants are inherited and its
 * SQL_CREATETABLE builder can use them unqualified. Each builder is assembled once when its class
 * is initialized and turned into text with toString. The DAO layer reuses the same constants in
 * queries, and an existing install only gets a changed schema after a DB_VERSION bump recreates
 * the tables.
 */
package cn.com.welnetro.merchant.db;

/**
 * user_info, built by TableUserInfo, declares both _common_userId and _account unique, which is
 * why DaoTableUserInfo checks accountExist before inserting; SQLite still allows several rows
 * whose unique column is NULL. Its _rememberPassword, _autoLogin and _loginTime columns are
 * integers, and _loginTime is the column the DAO sorts by to find the latest login.
 */
public class TableLibrary {

	// 所有表名
	/**
	 * 用户信息表
	 */
	public static final String TABLE_NAME_USER_INFO = "user_info";
	/**
	 * Every table name here appears in the drop list of Database.onUpgrade. A new table needs an
	 * entry there as well as a create call in onCreate; otherwise it survives upgrades with its
	 * old columns.
	 */
	public static final String TABLE_NAME_CONVERSATION_INFO = "conversation_info";
	/**
	 * 推送消息表
	 */
	public static final String TABLE_NAME_PUSH_INFO = "push_info";
	/**
	 * The voice, image and file tables share the ColAppendix columns: a unique _appendix_id, the
	 * owning conversation and item ids, local and remote paths, format, and an integer byte count.
	 * Each table then adds exactly one column of its own.
	 */
	public static final String TABLE_NAME_CHAT_APPENDIX_VOICE = "chat_appendix_voice";
	public static final String TABLE_NAME_CHAT_APPENDIX_IMAGE = "chat_appendix_image";
	public static final String TABLE_NAME_CHAT_APPENDIX_FILE = "chat_appendix_file";
	public static final String TABLE_NAME_CHAT_ITEM = "chat_item";
	public static final String TABLE_NAME_CHAT_USER = "chat_user";
	public static final String TABLE_NAME_CHAT_ORG = "chat_org";
	/**
	 * SQLite matches table names without regard to case, so a query on "table_allregion" reaches
	 * the same table as this mixed-case name.
	 */
	public static final String TABLE_NAME_ALLREGION = "table_allRegion";
	public static final String TABLE_NAME_TEMPLATE="table_template";

	// 公共列名
	public static class ColCommon {
		/**
		 * Every created table uses this column as an integer primary key autoincrement.
		 * DaoTableUserInfo passes it as the null-column hack, so an insert with no values still
		 * writes a row with a generated id.
		 */
		public static final String COL_COMMON_ID = "_common_id";
		/**
		 * Only user_info and table_allRegion make this column unique. table_template inherits the
		 * constant but has no such column, so a query using it there would fail.
		 */
		public static final String COL_COMMON_USERID = "_common_userId";
	}

	// 表-用户信息
	public static class TableUserInfo extends ColCommon {
		/** 账号 */
		public static final String COL_ACCOUNT = "_account";
		/** 昵称 */
		public static final String COL_NICKNAME = "_nickName";
		/** 密码 */
		public static final String COL_PASSWORD = "_password";
		/** 记住密码 */
		public static final String COL_REMEMBERPASSWORD = "_rememberPassword";
		/** 自动登录 */
		public static final String COL_AUTOLOGIN = "_autoLogin";
		/** 用户token */
		public static final String COL_TOKEN = "_token";
		/** 用户头像 */
		public static final String COL_PICTURE = "_picture";
		/** 最新登录时间 */
		public static final String COL_LOGINTIME = "_loginTime";

		// 创建表
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_USER_INFO).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text unique, ")
				.append(COL_ACCOUNT).append(" text unique, ")
				.append(COL_NICKNAME).append(" text, ")
				.append(COL_PASSWORD).append(" text, ")
				.append(COL_REMEMBERPASSWORD).append(" integer, ")
				.append(COL_AUTOLOGIN).append(" integer, ")
				.append(COL_TOKEN).append(" text, ")
				.append(COL_PICTURE).append(" text, ")
				.append(COL_LOGINTIME).append(" integer")
				.append(")");
	}
	
	// 表-会话
		public static class TableConversationInfo extends ColCommon {
			/** 会话ID */
			public static final String COL_CONVERSATIONID = "_conversationId";
			/**
			 * In the conversation table the name, avatar, type and every yes/no flag such as
			 * _isTop are text columns. _sendTime is the only integer besides the id.
			 */
			public static final String COL_CONVERSATIONNAME = "_conversationName";
			public static final String COL_ISSELFDEFINEDCONVERSATIONNAME = "_isSelfdefinedConversationName";
			public static final String COL_CONVERSATIONAVATAR = "_conversationAvatar";
			public static final String COL_CONVERSATIONTYPE = "_conversationType";
			public static final String COL_SENDTIME = "_sendTime";
			/** 是否置顶 */
			public static final String COL_ISTOP = "_isTop";
			/** 是否通知 */
			public static final String COL_ISNOTIFY = "_isNotify";
			/** 是否声音提示 */
			public static final String COL_ISSOUNDHINT = "_isSoundHint";
			/** 是否震动提示 */
			public static final String COL_ISVIBRATIONHINT = "_isVibrationHint";
			public static final String COL_CONVERSATIONFROMID = "_conversationFromId";
			/**
			 * Stored as text, so an SQL comparison or sort on it is lexicographic: "10" sorts
			 * before "9" unless the query casts it to an integer.
			 */
			public static final String COL_UNREADNUM = "_unreadNum";
			/** 最新消息的itemId */
			public static final String COL_LATESTMESSAGEITEMID = "_latest_message_item_id";

			// 创建表
			public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
					.append("create table if not exists ").append(TABLE_NAME_CONVERSATION_INFO).append("(")
					.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
					.append(COL_COMMON_USERID).append(" text, ")
					.append(COL_CONVERSATIONID).append(" text unique, ")
					.append(COL_CONVERSATIONNAME).append(" text, ")
					.append(COL_ISSELFDEFINEDCONVERSATIONNAME).append(" text, ")
					.append(COL_CONVERSATIONAVATAR).append(" text, ")
					.append(COL_CONVERSATIONTYPE).append(" text, ")
					.append(COL_LATESTMESSAGEITEMID).append(" text, ")
					.append(COL_SENDTIME).append(" integer, ")
					.append(COL_ISTOP).append(" text, ")
					.append(COL_ISNOTIFY).append(" text, ")
					.append(COL_ISSOUNDHINT).append(" text, ")
					.append(COL_ISVIBRATIONHINT).append(" text, ")
					.append(COL_CONVERSATIONFROMID).append(" text, ")
					.append(COL_UNREADNUM).append(" text")
					.append(")");
		}

	// 表-推送信息
	public static class TablePushInfo extends ColCommon {
		/** 推送ID */
		public static final String COL_PUSHID = "_push_id";
		/**
		 * Push records have no unique column besides the id, so inserting the same _push_id twice
		 * stores two rows.
		 */
		public static final String COL_TITLE = "_title";
		public static final String COL_CONTENT = "_content";
		/**
		 * _createTime and _submitTime are text columns, unlike the integer times in user_info and
		 * chat_item, so their SQL order follows the string format they are written in.
		 */
		public static final String COL_CREATETIME = "_createTime";
		public static final String COL_PICTURE = "_picture";
		public static final String COL_SUBMITTIME = "_submitTime";
		public static final String COL_STATUS = "_status";
		public static final String COL_ORDERID = "_orderId";
		public static final String COL_NICKNAME = "_nickName";
		public static final String COL_MESSAGETYPE = "_messageType";
		public static final String COL_ORDERTYPE = "_orderType";
		public static final String COL_IMPORTEXPORT = "_importExport";
		public static final String COL_CLEARTRANSFER = "_clearTransfer";
		public static final String COL_FROMUSERID = "_fromUserId";
		/**
		 * Price type, price and pay type are the last three columns of push_info and, like all its
		 * other columns except the id, are text.
		 */
		public static final String COL_PRICETYPE="_priceType";//价格类型
		public static final String COL_PRICE="_price";//价格
		public static final String COL_PAYTYPE="_payType";
		
		// 创建表
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_PUSH_INFO).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text, ")
				.append(COL_PUSHID).append(" text, ")
				.append(COL_TITLE).append(" text, ")
				.append(COL_CONTENT).append(" text, ")
				.append(COL_CREATETIME).append(" text, ")
				.append(COL_PICTURE).append(" text, ")
				.append(COL_SUBMITTIME).append(" text, ")
				.append(COL_STATUS).append(" text, ")
				.append(COL_ORDERID).append(" text, ")
				.append(COL_NICKNAME).append(" text, ")
				.append(COL_MESSAGETYPE).append(" text, ")
				.append(COL_ORDERTYPE).append(" text, ")
				.append(COL_IMPORTEXPORT).append(" text, ")
				.append(COL_CLEARTRANSFER).append(" text, ")
				.append(COL_FROMUSERID).append(" text,")
				.append(COL_PRICETYPE).append(" text,")
				.append(COL_PRICE).append(" text,")
				.append(COL_PAYTYPE).append(" text")
				.append(")");
	}

	// 附件-公共字段
	public static class ColAppendix extends ColCommon {
		/** 附件编号 */
		public static final String COL_APPENDIXID = "_appendix_id";
		/** 附件所属会话ID */
		public static final String COL_CONVERSATIONID = "_conversation_id";
		/** 附件所属消息ID */
		public static final String COL_ITEMID = "_item_id";
		/** 本地路径 */
		public static final String COL_PATHLOCAL = "_path_local";
		/** 远端服务器路径 */
		public static final String COL_PATHREMOTE = "_path_remote";
		/** 格式 */
		public static final String COL_FORMAT = "_format";
		/** 字节大小 */
		public static final String COL_BYTECOUNT = "_byte_count";
	}

	// 附件-音频
	public static class TableAppendixVoice extends ColAppendix {

		/** 音频时长 */
		public static final String COL_DURATION = "_duration";

		// 创建表
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_CHAT_APPENDIX_VOICE).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text, ")
				.append(COL_APPENDIXID).append(" text unique, ")
				.append(COL_CONVERSATIONID).append(" text, ")
				.append(COL_ITEMID).append(" text, ")
				.append(COL_PATHLOCAL).append(" text, ")
				.append(COL_PATHREMOTE).append(" text, ")
				.append(COL_FORMAT).append(" text, ")
				.append(COL_BYTECOUNT).append(" integer, ")
				.append(COL_DURATION).append(" integer")
				.append(")");
	}

	// 附件-图片
	public static class TableAppendixImage extends ColAppendix {
		/** 略缩图 */
		public static final String COL_THUMBNAIL = "_thumbnail";

		// 创建表
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_CHAT_APPENDIX_IMAGE).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text, ")
				.append(COL_APPENDIXID).append(" text unique, ")
				.append(COL_CONVERSATIONID).append(" text, ")
				.append(COL_ITEMID).append(" text, ")
				.append(COL_PATHLOCAL).append(" text, ")
				.append(COL_PATHREMOTE).append(" text, ")
				.append(COL_FORMAT).append(" text, ")
				.append(COL_BYTECOUNT).append(" integer, ")
				.append(COL_THUMBNAIL).append(" text")
				.append(")");
	}

	// 附件-文件
	public static class TableAppendixFile extends ColAppendix {
		/**
		 * The file table has the same shape as the voice and image tables, with _file_name in the
		 * slot where those hold duration or thumbnail.
		 */
		public static final String COL_FILENAME = "_file_name";

		// 创建表
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_CHAT_APPENDIX_FILE).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text, ")
				.append(COL_APPENDIXID).append(" text unique, ")
				.append(COL_CONVERSATIONID).append(" text, ")
				.append(COL_ITEMID).append(" text, ")
				.append(COL_PATHLOCAL).append(" text, ")
				.append(COL_PATHREMOTE).append(" text, ")
				.append(COL_FORMAT).append(" text, ")
				.append(COL_BYTECOUNT).append(" integer, ")
				.append(COL_FILENAME).append(" text")
				.append(")");
	}

	// 表-聊天
	public static class TableChatItem extends ColCommon {
		/**
		 * _item_id is unique, so there is one row per chat message. The conversation column here
		 * is spelled _conversation_id while the conversation table uses _conversationId, so a join
		 * must take each side's constant from its own class.
		 */
		public static final String COL_ITEMID = "_item_id";
		public static final String COL_CONVERSATIONID = "_conversation_id";
		public static final String COL_FROMNAME = "_from_name";
		public static final String COL_FROMAVATAR = "_from_avatar";
		/**
		 * _send_time, _status, _type and _appendix_type are integers here, unlike the text flags
		 * of the conversation table.
		 */
		public static final String COL_SENDTIME = "_send_time";
		public static final String COL_CONTENT = "_content";
		public static final String COL_STATUS = "_status";
		/** 文字或者附件 */
		public static final String COL_TYPE = "_type";
		/** 不为空 对应具体某个图片 音频 表示有该类型附件 */
		public static final String COL_APPENDIXID = "_appendix_id";
		/** 当有附件的情况下，保存具体的附件类型 */
		public static final String COL_APPENDIXTYPE = "_appendix_type";

		// 创建表
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_CHAT_ITEM).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text, ")
				.append(COL_ITEMID).append(" text unique, ")
				.append(COL_CONVERSATIONID).append(" text, ")
				.append(COL_FROMNAME).append(" text, ")
				.append(COL_FROMAVATAR).append(" text, ")
				.append(COL_SENDTIME).append(" integer, ")
				.append(COL_CONTENT).append(" text, ")
				.append(COL_STATUS).append(" integer, ")
				.append(COL_TYPE).append(" integer, ")
				.append(COL_APPENDIXTYPE).append(" integer, ")
				.append(COL_APPENDIXID).append(" text")
				.append(")");
	}

	// 表-聊天人员信息
	public static class TableChatUser extends ColCommon {
		/**
		 * _userId is the unique key of chat_user and is a separate column from the inherited
		 * _common_userId, which is also present but not unique.
		 */
		public static final String COL_USERID = "_userId";
		public static final String COL_NAME = "_name";
		public static final String COL_NICKNAME = "_nickname";
		public static final String COL_USERPICTURE = "_userPicture";
		public static final String COL_BELONGDOMAIN = "_belongDomain";
		public static final String COL_GENDER = "_gender";
		public static final String COL_JOB = "_job";
		public static final String COL_ORGID = "_orgId";
		public static final String COL_ORGNAME = "_orgName";
		public static final String COL_PARENTORGID = "_parentOrgId";
		public static final String COL_PARENTORGNAME = "_parentOrgName";
		public static final String COL_PARENTORGIDS = "_parentOrgIds";
		public static final String COL_PYM = "_pym";
		public static final String COL_JP = "_jp";
		public static final String COL_CONTACTADDR = "_contactAddr";
		public static final String COL_QQ = "_qq";
		public static final String COL_USERSIGN = "_userSign";
		public static final String COL_USERSTATUS = "_userStatus";
		public static final String COL_GROUPIDS = "_groupIds";

		/**
		 * The create order differs from the declaration order (_belongDomain comes before
		 * _userPicture), which matters only to code that reads columns by position. _gender,
		 * _orgId and _parentOrgId are integers; the rest are text.
		 */
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_CHAT_USER).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text, ")
				.append(COL_USERID).append(" text unique, ")
				.append(COL_NAME).append(" text, ")
				.append(COL_NICKNAME).append(" text, ")
				.append(COL_BELONGDOMAIN).append(" text, ")
				.append(COL_USERPICTURE).append(" text, ")
				.append(COL_GENDER).append(" integer, ")
				.append(COL_JOB).append(" text, ")
				.append(COL_ORGID).append(" integer, ")
				.append(COL_ORGNAME).append(" text, ")
				.append(COL_PARENTORGID).append(" integer, ")
				.append(COL_PARENTORGNAME).append(" text, ")
				.append(COL_PARENTORGIDS).append(" text, ")
				.append(COL_PYM).append(" text, ")
				.append(COL_JP).append(" text, ")
				.append(COL_CONTACTADDR).append(" text, ")
				.append(COL_QQ).append(" text, ")
				.append(COL_USERSIGN).append(" text, ")
				.append(COL_USERSTATUS).append(" text, ")
				.append(COL_GROUPIDS).append(" text")
				.append(")");

	}

	// 表-组织结构信息
	public static class TableChatOrg extends ColCommon {
		/**
		 * _id is the unique organization key and sits beside the inherited _common_id primary key;
		 * the two are separate columns.
		 */
		public static final String COL_ID = "_id";
		public static final String COL_NAME = "_name";
		public static final String COL_USERCOUNT = "_userCount";
		public static final String COL_PARENTID = "_parentId";
		public static final String COL_SONORGIDS = "_sonOrgIds";
		public static final String COL_PARENTIDS = "_parentids";
		public static final String COL_TYPE = "_type";

		/**
		 * Only _userCount is an integer; _parentId, _sonOrgIds, _parentids and _type are text.
		 */
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_CHAT_ORG).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text, ")
				.append(COL_ID).append(" text unique, ")
				.append(COL_NAME).append(" text, ")
				.append(COL_USERCOUNT).append(" integer, ")
				.append(COL_PARENTID).append(" text, ")
				.append(COL_SONORGIDS).append(" text, ")
				.append(COL_PARENTIDS).append(" text, ")
				.append(COL_TYPE).append(" text")
				.append(")");
	}

	// 表-全新地区信息
	public static class TableALLREGION extends ColCommon {

		/**
		 * Because _common_userId is unique here, each user id has at most one row. A second plain
		 * insert for the same id fails unless it uses a replace conflict strategy.
		 */
		public static final String COL_ALLREGION = "_allregion";
		public static final String COL_UPDATETIME = "_updateTime";

		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_ALLREGION).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_COMMON_USERID).append(" text unique, ")
				.append(COL_ALLREGION).append(" text, ")
				.append(COL_UPDATETIME).append(" text")
				.append(")");
	}
	//表--我的模板信息
	public static class TableTemplate extends ColCommon{
		public static final String COL_TEMPLATEMAP="_templatemap";

		/**
		 * Only the id and _templatemap exist in this table, so its rows carry no user id column.
		 */
		public static final StringBuilder SQL_CREATETABLE = new StringBuilder()
				.append("create table if not exists ").append(TABLE_NAME_TEMPLATE).append("(")
				.append(COL_COMMON_ID).append(" integer primary key autoincrement, ")
				.append(COL_TEMPLATEMAP).append(" text")
				.append(")");
	}

}
