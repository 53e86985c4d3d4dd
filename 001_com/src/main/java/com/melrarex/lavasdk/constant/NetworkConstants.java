/*
 * Holds the networking constants: authentication header names, server environment entries that
 * build base URLs, the table of API endpoints with their HTTP methods, and server and client error
 * codes. Url.getBaseUrl and getBaseUrlTillDomain join an entry's fixed protocol, domain and path
 * with a client id and an optional path context. Both values are read from LSDK.getAllParams on
 * every call, so they must be in place before a URL can be built. Most URL entries hold paths
 * relative to that base. The lookup helpers fall back to UNKNOWN, a default entry or null rather
 * than throwing.
 */
package com.melrarex.lavasdk.constant;

import android.text.TextUtils;

import com.android.volley.Request;
import com.melrarex.lavasdk.LSDK;

import java.util.HashMap;

public class NetworkConstants {

	/**
	 * Shared sentinel value; BaseUrl.BASE_ID starts with it.
	 */
	public static final int UNIVERSAL_ERROR_CODE = -1;

	public static class Auth {

		public static final String APP_KEY = "Lava-Authorization";

		public static final String APP_ID = "App-Id";

		public static final String AUTHORIZATION_TOKEN = "Lava-User-Token";

		/**
		 * Both base-URL builders look up the client id in LSDK.getAllParams under this key, and
		 * that value becomes the host name prefix.
		 */
		public static final String CLIENT_ID = "CLIENT_ID";

		public static final String SDK_VERSION="sdk-version";

		public enum AppId {

			/**
			 * Only ids 1 and 2 have named entries, and any other code maps to UNKNOWN. For
			 * example, FALCON's appId 11 gives UNKNOWN from getEnumFromCode.
			 */
			LAVA_DEMO_APP( 1 ), LAVA_EXECUTIVE_APP( 2 ), UNKNOWN( -1 );

			private final int id;

			private AppId(int id) {

				this.id = id;
			}

			public static AppId getEnumFromCode(int code) {

				for ( AppId appId : AppId.values( ) )
					if ( appId.getId( ) == code )
						return appId;
				return UNKNOWN;
			}

			/**
			 * @return the id
			 */
			public int getId() {

				return id;
			}

			@Override
			public String toString() {

				// Renders the numeric id, for example "2" for LAVA_EXECUTIVE_APP, not the constant
				// name.
				return String.valueOf( id );
			}
		}
	}

	public static class BaseUrl {

		/**
		 * Key in LSDK.getAllParams for an optional path segment, which getBaseUrl places between
		 * the domain and the API path.
		 */
		public static final String PATH_CONTEXT = "Path_Context";

		/**
		 * Default Url
		 * 
		 */
		public static final Url DEFAULT = Url.CC_DEVELOPMENT;

		/**
		 * Evaluates to "BaseUrl_" because the nested class's simple name is "BaseUrl", which makes
		 * BASE_URL "BaseUrl_BASE_URL".
		 */
		public static final String IDENTIFIER_BASE_URL = BaseUrl.class.getSimpleName( ) + "_";

		public static final String BASE_URL = IDENTIFIER_BASE_URL + "BASE_URL";

		/**
		 * Mutable, and starts at -1 from UNIVERSAL_ERROR_CODE.
		 */
		public static int BASE_ID = UNIVERSAL_ERROR_CODE;

		public enum Url {

			/**
			 * Arguments follow the constructor order: id, protocol, domain, path, demo key,
			 * executive key, client id, path context, app id. Every entry passes a null path
			 * context. The base-URL builders read the client id and path context from
			 * LSDK.getAllParams, not from these fields.
			 */
			CC_DEVELOPMENT( 0, "https://", ".sdkhost.example", "api/v1/", "DEV_DEMO_KEY", "DEV_EXEC_KEY", "devcc", null, 1 ), CC_PRODUCTION( 1, "https://", ".sdkhost.example", "api/v1/", "PROD_DEMO_KEY", "PROD_EXEC_KEY", "prodcc",
					null, 1 ), FALCON( 2, "https://", ".sdkhost.example", "api/v1/", "FALCON_APP_KEY", "FALCON_APP_KEY", "FALCON_CLIENT_ID", null, 11 ), DETROIT_LIONS( 3, "https://", ".sdkhost.example", "api/v1/", "DETROIT_APP_KEY", "DETROIT_APP_KEY", "DETROIT_CLIENT_ID", null,
					1 ), LOCAL_HOST( 4, "http://", "/Lava", "api/v1/", "DEV_DEMO_KEY", "DEV_DEMO_KEY", "192.168.3.111:8084", null, 1 );

			private final int id;

			private final String domain;

			private final String path;

			private final String demoKey;

			private final String execKey;

			private final String clientId;

			private final String protocol;

			private final String pathContext;

			private final int appId;

			private Url(int id, String protocol, String domain, String path, String demo, String executive, String clientId, String pathContext, int appId) {

				this.id = id;
				this.domain = domain;
				this.path = path;
				this.demoKey = demo;
				this.execKey = executive;
				this.clientId = clientId;
				this.protocol = protocol;
				this.pathContext = pathContext;
				this.appId = appId;
			}

			/**
			 * Scans all entries for a matching id. An unknown code returns DEFAULT, which is
			 * CC_DEVELOPMENT, and never null.
			 */
			public static Url getEnumFromCode(int code) {

				for ( Url url : Url.values( ) )
					if ( url.getId( ) == code )
						return url;
				return BaseUrl.DEFAULT;
			}

			public int getAppId() {

				return appId;
			}

			public String getBaseUrl() {

				try {
					StringBuilder builder = new StringBuilder( );
					if ( !TextUtils.isEmpty( getProtocol( ) ) )
						builder.append( getProtocol( ) );
					final HashMap<String, String> params = LSDK.getAllParams( );
					if ( params == null )
						return null;
					final String ClientId = params.get( Auth.CLIENT_ID );
					if ( TextUtils.isEmpty( ClientId ) )
						return null;
					builder.append( ClientId );
					if ( !TextUtils.isEmpty( getDomain( ) ) )
						builder.append( getDomain( ) ).append( "/" );
					final String pathContext = params.get( PATH_CONTEXT );
					if ( !TextUtils.isEmpty( pathContext ) )
						builder.append( pathContext ).append( "/" );
					if ( !TextUtils.isEmpty( getPath( ) ) )
						builder.append( getPath( ) );
					return builder.toString( );
				} catch ( Throwable e ) {

					e.printStackTrace( );
				}

				return null;
			}

			public String getBaseUrlTillDomain() {

				try {
					StringBuilder builder = new StringBuilder( );
					if ( !TextUtils.isEmpty( getProtocol( ) ) )
						builder.append( getProtocol( ) );
					final HashMap<String, String> params = LSDK.getAllParams( );
					if ( params == null )
						return null;
					final String ClientId = params.get( Auth.CLIENT_ID );
					if ( TextUtils.isEmpty( ClientId ) )
						return null;
					builder.append( ClientId );
					if ( !TextUtils.isEmpty( getDomain( ) ) )
						builder.append( getDomain( ) );
					return builder.toString( );
				} catch ( Throwable e ) {

					e.printStackTrace( );
				}

				return null;
			}

			/**
			 * @return the clientId
			 */
			public String getClientId() {

				return clientId;
			}

			/**
			 * @return the demoKey
			 */
			public String getDemoKey() {

				return demoKey;
			}

			/**
			 * @return the domain
			 */
			public String getDomain() {

				return domain;
			}

			/**
			 * @return the execKey
			 */
			public String getExecKey() {

				return execKey;
			}

			/**
			 * @return the id
			 */
			public int getId() {

				return id;
			}

			/**
			 * @return the path
			 */
			public String getPath() {

				return path;
			}

			/**
			 * @return the pathContext
			 */
			public String getPathContext() {

				return pathContext;
			}

			/**
			 * @return the protocol
			 */
			public String getProtocol() {

				return protocol;
			}

			@Override
			public String toString() {

				// Gives the domain text, so all four remote entries print ".sdkhost.example" and
				// only LOCAL_HOST prints differently.
				return String.valueOf( domain );
			}
		}
	}

	public static enum URL {

		/**
		 * Each entry pairs a lookup id with a path relative to the base URL. The two-argument
		 * constructor sets POST, and entries that pass Request.Method.GET or DELETE override it.
		 */
		REGISTER( "REGISTER", "register" ), LOGIN( "LOGIN", "login" ), LOGOUT( "LOGOUT", "logout" ), RESEND_EMAIL_VERIFICATION( "RESEND_EMAIL_VERIFICATION", "login/resendEmailVerification" ), VERIFY_OTP( "VERIFY_OTP", "login/verifyOTP" ), RESEND_OTP( "RESEND_OTP", "login/resendOTP" ), FORGOT_PASSWORD(
				"FORGOT_PASSWORD", "login/forgotPassword" ), RESET_PASSWORD_OTP( "RESET_PASSWORD_OTP", "login/resetPasswordOTP" ), CHANGE_PASSWORD( "CHANGE_PASSWORD", "user/changePassword" ), LOGIN_CONTINUE( "LOGIN_CONTINUE", "login/continue" ), SEND_DEVICE_INFO(
						"SEND_DEVICE_INFO", "deviceInfo" ), CONTENT_REQUEST( "REQUEST_CONTENT", "requestContent" ),

		BEACON( "BEACON", "beacon", Request.Method.GET ), BEACON_ENTER( "BEACON_ENTER", "beacon/enter" ), BEACON_LEAVE( "BEACON_LEAVE", "beacon/leave" ),

		GET_ALL_REGION( "GET_ALL_REGION", "region", Request.Method.GET ), REGION_ENTER( "REGION_ENTER", "region/enter" ), REGION_EXIT( "REGION_EXIT", "region/leave" ),

		ANALYTICS( "ANALYTICS", "analytics" ),

		DELETE_ACCOUNT( "DELETE_ACCOUNT", "user", Request.Method.DELETE ), VERIFICATION_STATUS( "VERIFICATION_STATUS", "user/verificationStatus" ), VALIDATE_ACCOUNT( "VALIDATE_ACCOUNT", "user/validateAccount" ),
		/**
		 * The "$1" in a path is a placeholder that this enum never replaces.
		 */
		LINK_ACCOUNT( "LINK_ACCOUNT", "user/linkAccount" ), LINK_EXISITING_ACCOUNT( "LINK_EXISITING_ACCOUNT", "user/linkExistingAccount" ), GET_PROFILE( "GET_PROFILE", "user/$1", Request.Method.GET ), UPDATE_PROFILE( "UPDATE_PROFILE", "user" ), PROFILE_PIC(
				"PROFILE_PIC", "user/profilePic" ),

		EXECUTIVE_LOGIN( "EXECUTIVE_LOGIN", "executiveLogin" ), GET_USERS( "GET_USERS", "user/getUsers", Request.Method.GET ), CHAT_IMAGE_UPLOAD( "CHAT_IMAGE_UPLOAD", "user/chat/imageUpload" ),

		/**
		 * Unlike the other entries, this one is an absolute URL with its own scheme and host, and
		 * it carries two placeholders, $1 and $2.
		 */
		FB_LOGIN( "FB_LOGIN", "http://www.facebook.com/dialog/oauth?client_id=$1&redirect_uri=https://www.facebook.com/connect/login_success.html&response_type=token&scope=$2", Request.Method.GET ),

		CONTENT_REQUEST_FRAME_ID( "CONTENT_REQUEST_FRAME_ID", "requestContent" ),

		GET_APP_CONFIG( "GET_APP_CONFIG", "vendor/application/config/android", Request.Method.GET ),

		AREA( "AREA", "area", Request.Method.GET ), AREA_ENTER( "AREA_ENTER", "area/enter" ), AREA_LEAVE( "AREA_LEAVE", "area/exit" ),

		/**
		 * The id ends in "::", so getUrl matches this entry only when the caller includes that
		 * suffix.
		 */
		GET_DYNAMIC_NOTIFICATION_META( "GET_DYNAMIC_NOTIFICATION_META::", "pushnotification/metadata", Request.Method.GET ),

		GET_USER_TAGS( "GET_USER_TAGS", "scopetag/$1", Request.Method.GET ), POST_USER_TAGS( "POST_USER_TAGS", "scopetag" ),

		GET_IN_APP_PASS( "GET_IN_APP_PASS", "inapppass/$1", Request.Method.GET ), GET_USER_CODE( "GET_USER_CODE", "usercode/$1", Request.Method.GET ), GET_INBOX_MESSAGE_LAST_MODIFIED_TIME( "GET_INBOX_MESSAGE_LAST_MODIFIED_TIME", "inbox/lastmodified/$1", Request.Method.GET ), DELETE_INBOX_MESSAGE( "DELETE_INBOX_MESSAGE",
				"inbox/messages/$1", Request.Method.DELETE ), GET_INBOX_MESSAGE( "GET_INBOX_MESSAGE", "inbox/messages/$1", Request.Method.GET ), POST_INBOX_MESSAGE_READ( "POST_INBOX_MESSAGE_READ", "inbox/messages/read/$1" ), POST_INBOX_MESSAGE_UNREAD( "POST_INBOX_MESSAGE_UNREAD",
						"inbox/messages/unread/$1" ),

		TEST_PUSH_NOTIFICATION( "TEST_PUSH_NOTIFICATION", "pushnotification/test" ),

		TEST_SERVER( "TEST_SERVER", "" );

		String id;

		String url;

		int requestMethod;

		private URL(String id, String url) {

			this.id = id;
			this.url = url;
			this.requestMethod = Request.Method.POST;
		}

		private URL(String id, String url, int requestMethod) {

			this.id = id;
			this.url = url;
			this.requestMethod = requestMethod;
		}

		/**
		 * Does a case-insensitive linear search by id, not by constant name, and returns the first
		 * match's path; a null id or no match yields null. Example: CONTENT_REQUEST's id is
		 * "REQUEST_CONTENT", so getUrl("CONTENT_REQUEST") returns null.
		 */
		public static String getUrl(String id) {

			if ( id == null )
				return null;
			String url = null;
			for ( URL httpResponse : values( ) )
				if ( httpResponse.id.equalsIgnoreCase( id ) ) {
					url = httpResponse.url;
					break;
				}
			return url;
		}

		/**
		 * @return the id
		 */
		public String getId() {

			return id;
		}

		public int getMethod() {

			return requestMethod;
		}

		/**
		 * @return the url
		 */
		public String getUrl() {

			return url;
		}
	}

	public static enum ServerErrorCodes {

		/**
		 * Only codes 604, 605, 606 and 609 are named, each with a message string. Any other code,
		 * such as 607, falls to UNKNOWN (-1).
		 */
		ERROR_CODE_ACCOUNT_ALREADY_EXISTS_VERIFICATION_PENDING( 604, "account exists, verification pending" ), ERROR_CODE_TOKEN_EXPIRED( 605, "For your security, your Sample App session was timed out due to inactivity. Please enter your credentials to log in again" ), ERROR_CODE_USER_ALREADY_LOGGED_IN( 606, "user has already logged in" ), ERROR_CODE_USER_ACCOUNT_DOES_NOT_EXISTS(
				609, "user account does not exists" ), UNKNOWN( -1, "Unknown error" );

		private final int id;

		private final String message;

		ServerErrorCodes(int id, String message) {

			this.id = id;
			this.message = message;
		}

		/**
		 * Linear search by code that returns UNKNOWN, never null, when nothing matches.
		 */
		public static ServerErrorCodes getEnumFromCode(int code) {

			for ( ServerErrorCodes errorCode : ServerErrorCodes.values( ) )
				if ( errorCode.getId( ) == code )
					return errorCode;
			return UNKNOWN;
		}

		/**
		 * @return the id
		 */
		public int getId() {

			return id;
		}

		/**
		 * @return the message
		 */
		public String getMessage() {

			return message;
		}

		@Override
		public String toString() {

			// Prints the numeric code, for example "605", not the message.
			return String.valueOf( id );
		}
	}

	/**
	 * Client-side failure kinds that carry no numeric code or message, unlike ServerErrorCodes.
	 */
	public static enum ErrorCodes {

		NO_INTERNET, PARAM_ERROR, PARSE_ERROR, EMPTY_REPONSE, NO_ACCESS_TOKEN, NOT_ALLOWED
	}
}
