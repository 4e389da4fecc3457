/*
 * Drives court reservation end to end under Robolectric against an in-process backend. Each test
 * opens the court list from the Find tab, then the top row's details page, and optionally its
 * reviews page. From there it opens the reservation form, fills it in through the picker popups
 * and books. Assertions read the backend's booking records and wallet directly, so what the
 * screens sent and what the server kept are checked together. setUp logs a user in and fixes the
 * device location before any screen opens. openReservation also stores the details page in the
 * detail field, which the price test reads after booking.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.find.FindSteps.mainScreen;
import static com.brirenia.itennis.find.FindSteps.openFromFind;
import static com.brirenia.itennis.find.FindSteps.rowText;
import static com.brirenia.itennis.find.FindSteps.standAt;
import static com.brirenia.itennis.find.FindSteps.text;
import static com.brirenia.itennis.find.FindSteps.waitForRows;
import static com.brirenia.itennis.find.FindSteps.waitForStart;
import static com.brirenia.itennis.find.FindSteps.waitForText;
import static com.brirenia.itennis.find.FindSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.find.PlaceActivity;
import com.brirenia.itennis.activity.find.PlaceCommentActivity;
import com.brirenia.itennis.activity.find.PlaceReserveActivity;
import com.brirenia.itennis.activity.find.PlcaeDetailActivity;
import com.brirenia.itennis.activity.mytennis.MyPlaceActivity;
import com.brirenia.itennis.activity.mytennis.MyPlaceDetailActivity;
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.activity.set.PayPlaceSuccessActivity;
import com.brirenia.itennis.bean.Place;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.CourtEndpoints;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CourtBookingTest {

	/**
	 * A fresh backend from server() for each test; the tests read its bookings and wallet to check
	 * what the screens sent.
	 */
	private BackendServer server;
	/**
	 * The logged-in user, whose id keys the bookings and the wallet balance the tests look up.
	 */
	private UserRecord me;
	/** The details page the last reservation form was opened from. */
	private PlcaeDetailActivity detail;

	@Before
	public void setUp() {
		server = server();
		me = loggedIn(server, "13800000003");
		// Fixes the reported location before any screen opens, so the court list loads for this
		// city and district.
		standAt(39.9087, 116.3975, "Beijing", "Dongcheng");
	}

	/**
	 * The reservation form of the best scored court, Olympic Green (court 2: Hard courts 10, weekdays 120 an hour from
	 * 18:00), opened from its details page or from its reviews page.
	 */
	private PlaceReserveActivity openReservation(boolean fromReviews) throws Exception {
		PlaceActivity places = openFromFind(PlaceActivity.class, R.id.id_find_place);
		ListView list = (ListView) places.findViewById(R.id.lv_place);
		// Waits until all ten courts have loaded, since clicking row 0 earlier could hit an empty
		// or partly filled list.
		waitForRows(list, 10);
		// Row 0 is the best scored court, the one the method's comment names.
		shadowOf(list).performItemClick(0);
		detail = next(places, PlcaeDetailActivity.class);
		// The details page counts as loaded once both court types are listed; the price test later
		// reads this same list through the detail field.
		waitForRows((ListView) detail.findViewById(R.id.id_frag_place_court_type_lv), 2);
		Activity from = detail;
		// From the reviews page the form is opened by that page's own reserve button, so the test
		// can check that this button carries the same court.
		if (fromReviews) {
			click(detail, R.id.id_place_comment);
			from = next(detail, PlaceCommentActivity.class);
		}
		click(from, R.id.id_place_reserve);
		final PlaceReserveActivity reserve = next(from, PlaceReserveActivity.class);
		// Waits for the form's type spinner to hold both court types before the form is returned,
		// so later steps act on a fully loaded form.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Spinner types = (Spinner) reserve.findViewById(R.id.id_frag_conrt_type_spinner);
				return types.getAdapter() != null && types.getAdapter().getCount() == 2;
			}
		});
		return reserve;
	}

	/** Picks the value on the wheel (0 year, 1 month, 2 day; or 0 the hour) of the picker the view opens, and confirms. */
	private static void pick(PlaceReserveActivity reserve, int opener, int wheel, int value) {
		click(reserve, opener);
		// The picker appears as the latest popup window; the second child of its content holds the
		// wheels, one NumberPicker per column.
		ViewGroup box = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		NumberPicker picker = (NumberPicker) ((ViewGroup) box.getChildAt(1)).getChildAt(wheel);
		// Sets the wheel directly, then confirms, as a user scrolling the wheel and pressing
		// confirm would.
		picker.setValue(value);
		box.findViewById(R.id.tv_choice_date_confirm).performClick();
	}

	/** Two Hard courts next year on this day (a weekday or weekend, as it falls), 18:00 to 20:00. */
	private static void fillIn(PlaceReserveActivity reserve) {
		// A year from today keeps the booking in the future on any run date; month and day stay as
		// they are, so whether it is a weekday depends on the run date.
		pick(reserve, R.id.id_frag_linear_date, 0, Calendar.getInstance().get(Calendar.YEAR) + 1);
		// Start 18 and end 20 give two hours, both inside the 18:00 rate named in
		// openReservation's comment.
		pick(reserve, R.id.id_frag_linear_starttime, 0, 18);
		pick(reserve, R.id.id_frag_linear_endtime, 0, 20);
		// Two courts, within the ten Hard courts the court has.
		type(reserve, R.id.id_frag_conrt_number_edit, "2");
	}

	private static void book(PlaceReserveActivity reserve) {
		// The booking button only opens a confirmation dialog; the booking is made once the dialog
		// is confirmed.
		click(reserve, R.id.id_frag_court_destine_btn);
		pressInDialog(R.string.confirm);
	}

	@Test
	public void reservingACourtMakesABookingTheServerKeeps() throws Exception {
		PlaceReserveActivity reserve = openReservation(false);
		// With only the count typed, the date and times are still unset, so the form refuses with
		// the prompt to fill everything in correctly.
		type(reserve, R.id.id_frag_conrt_number_edit, "2");
		click(reserve, R.id.id_frag_court_destine_btn);
		waitForToast(R.string.find_input_information_right);
		// Eleven is more than the ten Hard courts, so the refusal's toast ends with that limit.
		type(reserve, R.id.id_frag_conrt_number_edit, "11");
		click(reserve, R.id.id_frag_court_destine_btn);
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("10个"));

		fillIn(reserve);
		// The fee is read before booking, because the form finishes on success.
		String fee = text(reserve, R.id.id_frag_court_reserve_money);
		book(reserve);
		waitForToast(R.string.find_book_success);
		assertTrue(reserve.isFinishing());
		CourtEndpoints.Booking booking = server.courts().bookings(me.id).get(0);
		// A fresh booking is in state 3, the state the balance test shows as awaiting payment and
		// still finds after a failed payment.
		assertEquals(3, booking.state);
		assertEquals(2, booking.count);
		assertEquals("Hard", booking.type.get("courtType").getAsString());
		// The fee shown on the form must equal the server's fee followed by the currency suffix.
		assertEquals(booking.fee + " CNY(￥)", fee);

		// A second booking while the first is still unpaid is refused with the unpaid-court toast,
		// and the server still holds just the one booking.
		reserve = openReservation(false);
		fillIn(reserve);
		book(reserve);
		waitForToast(R.string.find_still_umpaid_court);
		assertEquals(1, server.courts().bookings(me.id).size());
	}

	@Test
	public void aBookingFromTheReviewsPageIsForThatCourtAtThePriceItsDetailsShow() throws Exception {
		PlaceReserveActivity reserve = openReservation(true);
		fillIn(reserve);
		book(reserve);
		waitForToast(R.string.find_book_success);
		CourtEndpoints.Booking booking = server.courts().bookings(me.id).get(0);
		// Court 2 is the best scored court, so the reviews page passed the right court on to the
		// form.
		assertEquals(2, booking.court.id);
		// The Hard courts' prices on the details page: weekdays from 18:00 (row 1), or weekends (row 2).
		ListView types = (ListView) detail.findViewById(R.id.id_frag_place_court_type_lv);
		// Builds row 0 (Hard) of the details page's type list to reach the price list nested in
		// it.
		ListView prices = (ListView) types.getAdapter().getView(0, null, types).findViewById(R.id.id_item_courttype_time_lv);
		// The booking's date is a year from today, so its day of week decides whether the weekday
		// or the weekend price row applies.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.YEAR, 1);
		int day = date.get(Calendar.DAY_OF_WEEK);
		// Example: on a weekday, 2 courts for 2 hours at 120 gives a fee of 480, and 480 / 4 must
		// match row 1's price of 120.
		boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		// Two courts for two hours.
		assertEquals("CNY" + booking.fee / 4, rowText(prices, weekend ? 2 : 1, R.id.id_item_court_price));
	}

	@Test
	public void myBookingIsPaidFromTheBalanceAndThenCancelled() throws Exception {
		PlaceReserveActivity reserve = openReservation(false);
		fillIn(reserve);
		book(reserve);
		waitForToast(R.string.find_book_success);
		final CourtEndpoints.Booking booking = server.courts().bookings(me.id).get(0);
		// One less than the amount, so a payment from the balance must fail for want of funds.
		server.wallet().setBalance(me.id, booking.amount() - 1);

		// Reaches the booking the way a user does, through the Mine tab's list of court bookings.
		MainActivity main = mainScreen();
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_my_place);
		MyPlaceActivity mine = next(main, MyPlaceActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_my_place);
		waitForRows(list, 1);
		assertEquals("Olympic Green Tennis Courts", rowText(list, 0, R.id.id_tv_name));
		shadowOf(list).performItemClick(0);
		MyPlaceDetailActivity detail = next(mine, MyPlaceDetailActivity.class);
		// An unpaid booking shows the paying state on its details page.
		waitForText(detail, R.id.id_place_state, R.string.find_paying);
		click(detail, R.id.id_place_reserve);
		PayMethodActivity pay = next(detail, PayMethodActivity.class);
		// Paying before choosing a method is refused as insufficient funds, and the booking stays
		// unpaid in state 3.
		click(pay, R.id.id_frag_pay_method_btn);
		waitForToast(R.string.account_insufficient);
		assertEquals(3, booking.state);

		// Paying through the other method does not change the booking's state at this point.
		click(pay, R.id.id_frag_paymethod_zfb);
		click(pay, R.id.id_frag_pay_method_btn);
		assertEquals(3, booking.state);

		// With the amount plus 100 in the balance, paying from it moves the booking to state 1 and
		// leaves exactly 100.
		server.wallet().setBalance(me.id, booking.amount() + 100);
		click(pay, R.id.id_frag_paymethod_account);
		click(pay, R.id.id_frag_pay_method_btn);
		// Waits for the pay screen to start its next activity, which the success screen read below
		// comes from.
		waitForStart(pay);
		assertEquals(1, booking.state);
		assertEquals(100, server.wallet().balance(me.id), 0.001);
		PayPlaceSuccessActivity success = next(pay, PayPlaceSuccessActivity.class);
		assertEquals("Olympic Green Tennis Courts", text(success, R.id.id_pay_name));
		assertEquals("Hard", text(success, R.id.id_pay_type));

		// Relaunches the details page with the same intent so that it reloads the now paid
		// booking.
		detail = launch(MyPlaceDetailActivity.class, detail.getIntent());
		waitForText(detail, R.id.id_place_state, R.string.find_booked);
		final MyPlaceDetailActivity shown = detail;
		waitFor(() -> "Olympic Green Tennis Courts".equals(text(shown, R.id.id_place_tv_courtname)));
		// Collects the court from the booking's details, so it shows on the collection tab below.
		click(detail, R.id.id_frag_place_collection);
		mine = launch(MyPlaceActivity.class, mine.getIntent());
		ListView rows = (ListView) mine.findViewById(R.id.lv_my_place);
		// The list first shows bookings, whose single row carries an order number.
		waitFor(firstRowHasOrder(rows, true));
		// The collection tab lists the court collected above, as a row with no order number.
		click(mine, R.id.id_myplace_collection);
		waitFor(firstRowHasOrder(rows, false));
		// The same button, confirmed in its dialog, cancels the paid booking: state 5, and the
		// amount goes back onto the 100.
		click(detail, R.id.id_place_reserve);
		pressInDialog(R.string.confirm);
		waitForToast(R.string.cancel_waiting);
		assertEquals(5, booking.state);
		assertEquals(100 + booking.amount(), server.wallet().balance(me.id), 0.001);

		// A booking whose order can't be had opens nothing from its button.
		final MyPlaceDetailActivity unknown = launch(MyPlaceDetailActivity.class,
				new Intent(detail.getIntent()).putExtra("orderNo", "NO-SUCH-ORDER"));
		// Waits for the court name, so the page has loaded before its button is tried.
		waitFor(() -> "Olympic Green Tennis Courts".equals(text(unknown, R.id.id_place_tv_courtname)));
		click(unknown, R.id.id_place_reserve);
		assertNull(shadowOf(unknown).getNextStartedActivity());

		// A booking whose court can't be had takes no like, collection or share.
		final MyPlaceDetailActivity gone = launch(MyPlaceDetailActivity.class,
				new Intent(detail.getIntent()).putExtra("courtId", "999999"));
		// With no court for the id, the page shows the cancelled-order state, then its content
		// area.
		waitForText(gone, R.id.id_place_state, R.string.find_order_cancel);
		waitFor(() -> gone.findViewById(R.id.base_content).isShown());
		click(gone, R.id.id_frag_place_like);
		click(gone, R.id.id_frag_place_collection);
		click(gone, R.id.id_my_place_share);
		// The like count stays empty, since none of the three taps reached a court.
		assertEquals("", text(gone, R.id.id_frag_tv_like));
	}

	/**
	 * Condition for waitFor: the list has exactly one row, and that row's order number is present
	 * or absent as asked.
	 */
	private static Callable<Boolean> firstRowHasOrder(final ListView rows, final boolean order) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 1
						&& (((Place) rows.getAdapter().getItem(0)).getOrderNo() != null) == order;
			}
		};
	}
}
