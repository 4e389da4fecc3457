/* The small working replacement of the app's backend, which can't be had: the wallet (balance, top-up orders, withdrawals, account records). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each user's balance in fen, the top-up orders and the account records (top-ups, withdrawals,
 * payments), newest record first. The wallet is kept in the currency whose symbol is "￥" in the
 * seed, which is the sign the app shows the balance with. Tests read the state through
 * {@link BackendServer#wallet()}; the endpoints run under the server's lock, and so do those reads.
 */
public final class WalletEndpoints {

	/** The sign the app's wallet screens show amounts with. */
	private static final String WALLET_SYMBOL = "￥";

	private final BackendServer server;
	private final Map<Long, Long> balances = new LinkedHashMap<Long, Long>();
	private final Map<String, TopUpOrder> orders = new LinkedHashMap<String, TopUpOrder>();
	private final List<AccountRecord> records = new ArrayList<AccountRecord>();
	private long nextRecordId = 1;

	/** A top-up order made by getOrdersNo; paid once rechargeForUser credits it. */
	public static final class TopUpOrder {
		public final String orderNo;
		public final long userId;
		public final long amountFen;
		/** "pay_alipay" or "pay_wechat" once paid, else null. */
		public String paidWith;

		TopUpOrder(String orderNo, long userId, long amountFen) {
			this.orderNo = orderNo;
			this.userId = userId;
			this.amountFen = amountFen;
		}
	}

	/** One line of a user's account records, as the app's MyAccountBalanceDetailsData reads it. */
	public static final class AccountRecord {
		public final long id;
		public final long userId;
		public final String name;
		public final String content;
		public final String date;
		/** In fen; negative for money going out. */
		public final long priceFen;

		AccountRecord(long id, long userId, String name, String content, String date, long priceFen) {
			this.id = id;
			this.userId = userId;
			this.name = name;
			this.content = content;
			this.date = date;
			this.priceFen = priceFen;
		}
	}

	WalletEndpoints(BackendServer server) {
		this.server = server;
	}

	void reset() {
		balances.clear();
		orders.clear();
		records.clear();
		nextRecordId = 1;
	}

	// ---- state, for tests ----

	/** The user's balance in yuan. */
	public double balance(long userId) {
		synchronized (server) {
			return yuan(balanceFen(userId));
		}
	}

	/** Sets the user's balance in yuan. */
	public void setBalance(long userId, double amount) {
		synchronized (server) {
			balances.put(userId, Math.round(amount * 100));
		}
	}

	/** Takes a payment off the balance and records it; false when the balance does not cover it. */
	boolean pay(long userId, double amount, String content) {
		long fen = Math.round(amount * 100);
		if (fen > balanceFen(userId)) {
			return false;
		}
		balances.put(userId, balanceFen(userId) - fen);
		addRecord(userId, "Payment", content, -fen);
		return true;
	}

	/** Gives a payment back to the balance and records it. */
	void refund(long userId, double amount, String content) {
		long fen = Math.round(amount * 100);
		balances.put(userId, balanceFen(userId) + fen);
		addRecord(userId, "Refund", content, fen);
	}

	/** The top-up order with this number, or null. */
	public TopUpOrder order(String orderNo) {
		synchronized (server) {
			return orders.get(orderNo);
		}
	}

	/** The user's account records, newest first. */
	public List<AccountRecord> records(long userId) {
		synchronized (server) {
			List<AccountRecord> list = new ArrayList<AccountRecord>();
			for (int i = records.size() - 1; i >= 0; i--) {
				if (records.get(i).userId == userId) {
					list.add(records.get(i));
				}
			}
			return list;
		}
	}

	/** A top-up paid with orderType ("pay_alipay" or "pay_wechat"), as getOrdersNo and rechargeForUser make it. */
	public TopUpOrder topUp(long userId, double amount, String orderType) {
		synchronized (server) {
			TopUpOrder order = newOrder(userId, fen(String.valueOf(amount)));
			credit(order, orderType);
			return order;
		}
	}

	// ---- endpoints ----

	/** user/myAccountBalance (user.id): 200 with "balance" in yuan; 202 no such user. */
	JsonObject myAccountBalance(Form form) {
		UserRecord user = user(form);
		if (user == null) {
			return status(202);
		}
		JsonObject answer = status(200);
		answer.addProperty("balance", yuan(balanceFen(user.id)));
		return answer;
	}

	/** user/getCurrency: 200 with the seed's "currencys" (id, abbreviate, symbol). */
	JsonObject getCurrency(Form form) {
		JsonArray list = new JsonArray();
		for (JsonElement element : server.seedArray("currencies")) {
			JsonObject currency = element.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("id", currency.get("id").getAsLong());
			item.addProperty("abbreviate", currency.get("abbreviate").getAsString());
			item.addProperty("symbol", currency.get("symbol").getAsString());
			list.add(item);
		}
		JsonObject answer = status(200);
		answer.add("currencys", list);
		return answer;
	}

	/** payment/getOrdersNo (user.id, orderAmount in yuan): 200 with a new unpaid order's "orderNo"; 201 no amount above 0; 202 no such user. */
	JsonObject getOrdersNo(Form form) {
		UserRecord user = user(form);
		if (user == null) {
			return status(202);
		}
		long amount = fen(form.text("orderAmount"));
		if (amount <= 0) {
			return status(201);
		}
		JsonObject answer = status(200);
		answer.addProperty("orderNo", newOrder(user.id, amount).orderNo);
		return answer;
	}

	/**
	 * payment/rechargeForUser (user.id, orderType, orderNo): credits the order's amount to the
	 * user and records it; 200 done. 201 orderType is neither pay_alipay nor pay_wechat; 202 no
	 * such user; 203 no such order of this user; 204 the order was paid already.
	 */
	JsonObject rechargeForUser(Form form) {
		UserRecord user = user(form);
		if (user == null) {
			return status(202);
		}
		String type = form.text("orderType");
		if (!"pay_alipay".equals(type) && !"pay_wechat".equals(type)) {
			return status(201);
		}
		TopUpOrder order = orders.get(form.text("orderNo"));
		if (order == null || order.userId != user.id) {
			return status(203);
		}
		if (order.paidWith != null) {
			return status(204);
		}
		credit(order, type);
		return status(200);
	}

	/**
	 * payment/withDrawalsForUser (user.id, accountAliay, realName, amount in yuan): takes the
	 * amount off the balance and records it; 200 done. 201 no account, name or amount above 0;
	 * 202 no such user; 203 the amount is above the balance.
	 */
	JsonObject withDrawalsForUser(Form form) {
		UserRecord user = user(form);
		if (user == null) {
			return status(202);
		}
		String account = form.text("accountAliay");
		String realName = form.text("realName");
		long amount = fen(form.text("amount"));
		if (account.length() == 0 || realName.length() == 0 || amount <= 0) {
			return status(201);
		}
		if (amount > balanceFen(user.id)) {
			return status(203);
		}
		balances.put(user.id, balanceFen(user.id) - amount);
		addRecord(user.id, "Withdrawal", "To Alipay " + account + " (" + realName + ")", -amount);
		return status(200);
	}

	/**
	 * user/MyAccountdetails (user.id, pageNo from 1, pageSize): 200 with that page of the user's
	 * records as "details", newest first; 202 no such user.
	 */
	JsonObject myAccountDetails(Form form) {
		UserRecord user = user(form);
		if (user == null) {
			return status(202);
		}
		int pageNo = Math.max(1, form.getInt("pageNo", 1));
		int pageSize = Math.max(1, form.getInt("pageSize", 10));
		List<AccountRecord> list = records(user.id);
		String abbreviate = walletAbbreviate();
		JsonArray details = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < list.size() && i < pageNo * pageSize; i++) {
			AccountRecord record = list.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("id", record.id);
			item.addProperty("name", record.name);
			item.addProperty("content", record.content);
			item.addProperty("date", record.date);
			item.addProperty("price", yuan(record.priceFen));
			item.addProperty("abbreviate", abbreviate);
			details.add(item);
		}
		JsonObject answer = status(200);
		answer.add("details", details);
		return answer;
	}

	/** user/DMyAccountdetails (ordersid): removes the account record from its user's list; 200 done, 201 no such record. */
	JsonObject deleteAccountDetail(Form form) {
		long id = form.getLong("ordersid", -1);
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).id == id) {
				records.remove(i);
				return status(200);
			}
		}
		return status(201);
	}

	// ---- helpers ----

	private UserRecord user(Form form) {
		return server.userById(form.getLong("user.id", -1));
	}

	private TopUpOrder newOrder(long userId, long amountFen) {
		String orderNo = "TU" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%04d", orders.size() + 1);
		TopUpOrder order = new TopUpOrder(orderNo, userId, amountFen);
		orders.put(orderNo, order);
		return order;
	}

	private void credit(TopUpOrder order, String type) {
		order.paidWith = type;
		balances.put(order.userId, balanceFen(order.userId) + order.amountFen);
		addRecord(order.userId, "Top-up", "pay_wechat".equals(type) ? "WeChat Pay" : "Alipay", order.amountFen);
	}

	/** Adds a line to the user's records; priceFen negative for money going out. */
	void addRecord(long userId, String name, String content, long priceFen) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		records.add(new AccountRecord(nextRecordId++, userId, name, content, date, priceFen));
	}

	private long balanceFen(long userId) {
		Long balance = balances.get(userId);
		return balance == null ? 0 : balance;
	}

	/** The abbreviation of the seed currency the wallet is kept in. */
	private String walletAbbreviate() {
		for (JsonElement element : server.seedArray("currencies")) {
			JsonObject currency = element.getAsJsonObject();
			if (WALLET_SYMBOL.equals(currency.get("symbol").getAsString())) {
				return currency.get("abbreviate").getAsString();
			}
		}
		return "";
	}

	/** Yuan as sent by the app (e.g. "50.0") in fen, rounded; 0 when not a number. */
	private static long fen(String yuan) {
		try {
			return new BigDecimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (NumberFormatException e) {
			return 0;
		} catch (ArithmeticException e) {
			return 0;
		}
	}

	private static double yuan(long fen) {
		return BigDecimal.valueOf(fen).movePointLeft(2).doubleValue();
	}

	private static JsonObject status(int status) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		return answer;
	}
}
