package com.brirenia.itennis.bean;

import java.util.List;

/**
 * The details of a court (place): rating, contact, opening hours, likes and collections,
 * and its court types with their prices.
 */
public class PlaceDetail {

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

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBusinessHour() {
		return businessHour;
	}

	public void setBusinessHour(String businessHour) {
		this.businessHour = businessHour;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getLagitude() {
		return lagitude;
	}

	public void setLagitude(double lagitude) {
		this.lagitude = lagitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public boolean isLike() {
		return like;
	}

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

	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	public int getCollections() {
		return collections;
	}

	public void setCollections(int collections) {
		this.collections = collections;
	}

	public List<PlaceDetail.Court> getCourtPiece() {
		return courtPiece;
	}

	public void setCourtPiece(List<PlaceDetail.Court> courtPiece) {
		this.courtPiece = courtPiece;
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
		private List<PlaceDetail.CourtPrice> courtPiece;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getCourtType() {
			return courtType;
		}

		public void setCourtType(String courtType) {
			this.courtType = courtType;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public String getAbbreviate() {
			return abbreviate;
		}

		public void setAbbreviate(String abbreviate) {
			this.abbreviate = abbreviate;
		}

		public String getSymbol() {
			return symbol;
		}

		public void setSymbol(String symbol) {
			this.symbol = symbol;
		}

		public double getExchangeRate() {
			return exchangeRate;
		}

		public void setExchangeRate(double exchangeRate) {
			this.exchangeRate = exchangeRate;
		}

		public List<PlaceDetail.CourtPrice> getCourtPiece() {
			return courtPiece;
		}

		public void setCourtPiece(List<PlaceDetail.CourtPrice> courtPiece) {
			this.courtPiece = courtPiece;
		}

		/**
		 * The same price bands as {@link #getCourtPiece()}.
		 */
		public List<PlaceDetail.CourtPrice> getCourtPirce() {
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

		public void setId(long id) {
			this.id = id;
		}

		public String getTimeStart() {
			return timeStart;
		}

		public void setTimeStart(String timeStart) {
			this.timeStart = timeStart;
		}

		public String getTimeEnd() {
			return timeEnd;
		}

		public void setTimeEnd(String timeEnd) {
			this.timeEnd = timeEnd;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public String getAbbreviate() {
			return abbreviate;
		}

		public void setAbbreviate(String abbreviate) {
			this.abbreviate = abbreviate;
		}

		public boolean isWeekType() {
			return weekType;
		}

		public void setWeekType(boolean weekType) {
			this.weekType = weekType;
		}
	}
}
