/*
 * Callback for a day picked in the month grid, passed as a formatted date string.
 */
package calendar.ui;

public interface OnDateSelectListener {
    void onDateSelected(String date);
}
