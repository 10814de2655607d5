/*
 * Point values per user action, wrapped in a single achievementPoints object. AchievementPoints
 * holds flat per-action values and a list of score thresholds, plus two nested groups, Claim and
 * Confirm. Both groups carry the same nine categories. All fields are private and have only
 * getters.
 */
package com.syrolix.bivy.model;

import java.util.ArrayList;

public class PointsConfigResponse {
	private AchievementPoints achievementPoints;

	public AchievementPoints getAchievementPoints() {
		return achievementPoints;
	}

	/**
	 * Per-action point values, read by getter. The groups are inner classes, so each Claim or
	 * Confirm instance belongs to an AchievementPoints instance.
	 */
	@SuppressWarnings("unused")
	public class AchievementPoints {
		private int acceptedAdventure;
		private int acceptedCorrection;
		private int acceptedRoute;
		private int comment;
		private int photo;
		private int signup;

		/**
		 * A list of integer thresholds. Its getter returns the list object itself, so changes made
		 * through it change this config.
		 */
		private ArrayList<Integer> scoreThresholds;

		private Claim claim;
		private Confirm confirm;

		public int getAcceptedAdventure() {
			return acceptedAdventure;
		}

		public int getAcceptedCorrection() {
			return acceptedCorrection;
		}

		/**
		 * Despite the plural name, this getter reads the acceptedRoute field.
		 */
		public int getAcceptedRoutes() {
			return acceptedRoute;
		}

		public Claim getClaim() {
			return claim;
		}

		public int getComment() {
			return comment;
		}

		public Confirm getConfirm() {
			return confirm;
		}

		public int getPhoto() {
			return photo;
		}

		public ArrayList<Integer> getScoreThresholds() {
			return scoreThresholds;
		}

		public int getSignup() {
			return signup;
		}

		/**
		 * Point values for claiming, one int per category.
		 */
		public class Claim {
			private int backcountrySkiing;
			private int boulderingRoute;
			private int canyoneering;
			private int climbing;
			private int mountaineering;
			private int offroad;
			private int route;
			private int trails;
			private int waterways;

			public int getBackcountrySkiing() {
				return backcountrySkiing;
			}

			public int getBoulderingRoute() {
				return boulderingRoute;
			}

			public int getCanyoneering() {
				return canyoneering;
			}

			public int getClimbing() {
				return climbing;
			}

			public int getMountaineering() {
				return mountaineering;
			}

			public int getOffroad() {
				return offroad;
			}

			public int getRoute() {
				return route;
			}

			public int getTrails() {
				return trails;
			}

			public int getWaterways() {
				return waterways;
			}
		}

		/**
		 * Point values for confirming, with the same nine categories as Claim but as a separate
		 * type.
		 */
		public class Confirm {
			private int backcountrySkiing;
			private int boulderingRoute;
			private int canyoneering;
			private int climbing;
			private int mountaineering;
			private int offroad;
			private int route;
			private int trails;
			private int waterways;

			public int getBackcountrySkiing() {
				return backcountrySkiing;
			}

			public int getBoulderingRoute() {
				return boulderingRoute;
			}

			public int getCanyoneering() {
				return canyoneering;
			}

			public int getClimbing() {
				return climbing;
			}

			public int getMountaineering() {
				return mountaineering;
			}

			public int getOffroad() {
				return offroad;
			}

			public int getRoute() {
				return route;
			}

			public int getTrails() {
				return trails;
			}

			public int getWaterways() {
				return waterways;
			}
		}
	}
}
