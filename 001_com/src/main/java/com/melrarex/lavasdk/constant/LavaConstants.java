/*
 * Groups SDK-wide constants into nested holders: numeric priority levels, key strings built from a
 * nested class's simple name plus an underscore, broadcast action and extra names for beacon,
 * region and deep-link events, and an enum that maps external systems to string ids.
 */
package com.melrarex.lavasdk.constant;

import android.text.TextUtils;

public class LavaConstants {

	public static final boolean DEBUG = false;

	public static String TRUE = "true";

	public static String FASLE = "false";

	public static String TAGS = "tags";

	public static int ERROR = -1;

	public static final int PASSWORD_LENGTH = 6;

	public static final String PLATFORM_NAME = "android";

	/**
	 * Priority levels
	 * 
	 */
	public static class Priority {

		/**
		 * Values run from 0 for IMMEDIATE to 3 for LOW, and DEFAULT equals NORMAL, which is 2.
		 */
		public static final int IMMEDIATE = 0;

		public static final int HIGHT = 1;

		public static final int NORMAL = 2;

		public static final int LOW = 3;

		public static final int DEFAULT = NORMAL;

	}

	public static class Analytics {

		/**
		 * The nested class's simple name is "Analytics", so SESSION_TIMOUT evaluates to
		 * "Analytics_SESSION_TIMOUT".
		 */
		public static final String IDENTIFIER_ANALYTICS = Analytics.class.getSimpleName( ) + "_";

		public static final String SESSION_TIMOUT = IDENTIFIER_ANALYTICS + "SESSION_TIMOUT";
	}

	public static class Beacon {

		public static final String BEACON_UPDATE = "com.melrarex.lavasdk.BEACON_UPDATE";

		public static final String BEACON_BROADCAST = "BEACON_BROADCAST";

		public static final String BEACON_ENTER_EXIT = "com.melrarex.lavasdk.BEACON_ENTER_EXIT";

		public static final String BEACON_ENTER_EXIT_BROADCAST = "BEACON_ENTER_EXIT_BROADCAST";

		public static final String IBEACON = "IBEACON";
	}

	public static class Region {

		public static final String REGION_UPDATE = "com.melrarex.lavasdk.REGION_UPDATE";

		public static final String REGION_BROADCAST = "BEACON_BROADCAST";
		public static final String REGIONS = "REGIONS";

	}

	public static class DeepLink {

		public static final String DEEP_LINK_BROADCAST = "com.melrarex.lavasdk.DEEP_LINK_BROADCAST";

		public static final String DEEP_LINK_URL = "DEEP_LINK_URL";
	}

	public static class Notification {

		/**
		 * The simple name "Notification" makes SMALL_ICON evaluate to "Notification_SMALL_ICON".
		 */
		public static final String IDENTIFIER_GCM = Notification.class.getSimpleName( ) + "_";

		public static final String SMALL_ICON = IDENTIFIER_GCM + "SMALL_ICON";

	}

	public enum ExternalSystem {

		EMAIL( "email" ), PHONE_NUMBER( "phoneNumber" ), FACEBOOK( "facebook" ), ANONYMOUS( "anonymous" ), USERNAME( "username" ), UNKNOWN( "unknown" );

		String id;

		private ExternalSystem(String id) {

			this.id = id;
		}

		/**
		 * Compares the input case-insensitively with each id, so "EMAIL" or "Email" gives EMAIL.
		 * Null, empty or unmatched input gives UNKNOWN rather than throwing.
		 */
		public static ExternalSystem getEnumFromString(String id) {

			if ( TextUtils.isEmpty( id ) )
				return UNKNOWN;
			for ( ExternalSystem system : ExternalSystem.values( ) )
				if ( id.equalsIgnoreCase( system.getId( ) ) )
					return system;
			return UNKNOWN;
		}

		/**
		 * @return the id
		 */
		public String getId() {

			return id;
		}

		/**
		 * Returns the id, so PHONE_NUMBER prints as "phoneNumber" rather than as its constant
		 * name.
		 */
		@Override
		public String toString() {

			return this.id;
		}
	}

	public static class ActivityRequestCode {

		public static final int FACEBOOK_REQUEST = 15;
	}
}
