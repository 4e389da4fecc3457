/*
 * Court details: the place's data, the viewer's like and collection state with their counts, and a
 * list of court types, each with its own list of price bands. Only the like and collection fields
 * can be changed after filling; everything else has getters only. Lists are returned as stored,
 * not copied, and are null if never filled.
 */
package com.brirenia.itennis.bean;

import java.util.List;

/**
 * The details of a court (place): rating, contact, opening hours, likes and collections,
 * and its court types with their prices.
 */
public class PlaceDetail {

	/**
	 * A long here, while Place keeps its id as an int.
	 */
	private long id;
	private String name;
	private String headPhoto;
	private String address;
	private String phone;
	private String businessHour;
	private String introduction;
	private String facility;
	private String weather;
	private double score;
	/** Latitude in degrees. */
	private double lagitude;
	/**
	 * Pairs with lagitude to give the court's position.
	 */
	private double longitude;
	/** Number of comments. */
	private int comments;
	/** Whether the user likes the court. */
	private boolean like;
	/** Number of likes. */
	private int likes;
	/** Whether the user has collected the court. */
	private boolean collection;
	/** Number of collections. */
	private int collections;
	/** The court types. */
	private List<PlaceDetail.Court> courtPiece;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getBusinessHour() {
		return businessHour;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getFacility() {
		return facility;
	}

	public String getWeather() {
		return weather;
	}

	public double getScore() {
		return score;
	}

	public double getLagitude() {
		return lagitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getComments() {
		return comments;
	}

	public boolean isLike() {
		return like;
	}

	/**
	 * Flag and count are separate fields: setLike(true) leaves likes unchanged, so a count of 7
	 * stays 7 until setLikes(8) is also called.
	 */
	public void setLike(boolean like) {
		this.like = like;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public boolean isCollection() {
		return collection;
	}

	/**
	 * Same rule as for likes: setCollection does not touch collections, which must be set on its
	 * own.
	 */
	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	public int getCollections() {
		return collections;
	}

	public void setCollections(int collections) {
		this.collections = collections;
	}

	/**
	 * Returns the stored list itself, so edits to it change this object; null when no court types
	 * were filled in.
	 */
	public List<PlaceDetail.Court> getCourtPiece() {
		return courtPiece;
	}

	/**
	 * A court type of the place (e.g. indoor, outdoor): how many courts there are and their
	 * price bands.
	 */
	public static class Court {

		private long id;
		private String courtType;
		private int quantity;
		private String abbreviate;
		private String symbol;
		private double exchangeRate;
		/**
		 * Price bands for this court type, reachable through both getters below.
		 */
		private List<PlaceDetail.CourtPrice> courtPiece;

		public long getId() {
			return id;
		}

		public String getCourtType() {
			return courtType;
		}

		public int getQuantity() {
			return quantity;
		}

		public String getAbbreviate() {
			return abbreviate;
		}

		public String getSymbol() {
			return symbol;
		}

		public double getExchangeRate() {
			return exchangeRate;
		}

		public List<PlaceDetail.CourtPrice> getCourtPiece() {
			return courtPiece;
		}

		/**
		 * The same price bands as {@link #getCourtPiece()}.
		 */
		public List<PlaceDetail.CourtPrice> getCourtPirce() {
			// Returns the very same list object as getCourtPiece, so a change made through one
			// getter shows through the other.
			return courtPiece;
		}
	}

	/**
	 * A price band: the price per court and hour from timeStart to timeEnd ("HH:mm"),
	 * on weekends when weekType is true, otherwise on weekdays.
	 */
	public static class CourtPrice {

		private long id;
		private String timeStart;
		private String timeEnd;
		private double price;
		private String abbreviate;
		private boolean weekType;

		public long getId() {
			return id;
		}

		public String getTimeStart() {
			return timeStart;
		}

		public String getTimeEnd() {
			return timeEnd;
		}

		public double getPrice() {
			return price;
		}

		public String getAbbreviate() {
			return abbreviate;
		}

		public boolean isWeekType() {
			return weekType;
		}
	}
}
