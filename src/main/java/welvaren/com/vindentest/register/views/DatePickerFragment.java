/*
 * Birthday picker whose result goes out on the Otto bus. A new component is built each time the
 * dialog is created, to get the bus. The picker opens eighteen years before today. A chosen date
 * is posted as zero-padded yyyy/MM/dd, and cancelling posts a null date, so a listener hears about
 * the dialog closing in both cases.
 */
package welvaren.com.vindentest.register.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.register.components.DaggerDatePickerComponent;
import welvaren.com.vindentest.register.events.DatePickerEvent;

import java.util.Calendar;
import java.util.Locale;

/**
 * Birthday picker. Posts the chosen date as yyyy/MM/dd, or null when cancelled, so that the form
 * knows the picker closed.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private Bus mBus;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mBus = DaggerDatePickerComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build()
                .bus();
        Calendar calendar = Calendar.getInstance();
        // The picker opens eighteen years back, on today's day and month: if today is day 10 of
        // month 5 of year Y, it opens on day 10 of month 5 of year Y-18.
        calendar.add(Calendar.YEAR, -18);
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, so one is added: year 1990, month 0 and day 5 become
        // "1990/01/05".
        mBus.post(new DatePickerEvent(String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, dayOfMonth)));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A null date tells the listener that the picker closed without a choice.
        mBus.post(new DatePickerEvent(null));
    }
}
