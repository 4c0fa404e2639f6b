/*
 * Lists the notes passed in the notes extra under the title extra, with income and expense totals
 * from NoteRepository.summarizeAmounts. The top-right button opens a popup of month strings from
 * NoteRepository.getMonths. Picking one reloads the notes and totals through getNotesByMonth and
 * retitles the screen. Tapping a note opens EditActivity, and tapping the empty view opens
 * NoteQuickActivity, both with request code 1000. A RESULT_OK from either closes this screen.
 */
package com.talnetor.note.core.ui.note;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnetor.note.core.bean.TNote;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import java.util.List;
import java.util.Map;

import resource.ResourceHelper;
import base.BaseActivity;

import notedb.NoteRepository;

import util.DecimalFormatter;
import utils.DensityUtils;

import ui.adapter.TypefaceListAdapter;

import record.NoteAdapter;

public class NoteDetailActivity extends BaseActivity implements View.OnClickListener {

    ListView listView;
    LinearLayout emptyView;
    ImageButton moreButton;
    TextView outAmountView;
    TextView inAmountView;
    NoteAdapter noteAdapter;
    /**
     * The list from the intent, which is also handed to the adapter; loadAccount refills this same
     * object rather than replacing it.
     */
    List<TNote> notes;
    private PopupWindow menuPopup;
    /**
     * Month strings from getMonths; a position in the popup indexes this list.
     */
    List<String> accountNames;

    private void initPage() {
        setTitleText(getIntent().getStringExtra("title"));
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.filter));
        notes = (List<TNote>) getIntent().getSerializableExtra("notes");
        accountNames = NoteRepository.getMonths();
        Map<String, Double> amountMap = NoteRepository.summarizeAmounts(notes);
        inAmountView.setText(DecimalFormatter.format(amountMap.get("in_amount"), "0.##"));
        outAmountView.setText(DecimalFormatter.format(amountMap.get("out_amount"), "0.##"));
        noteAdapter = new NoteAdapter(notes, this);
        listView.setAdapter(noteAdapter);
        // The empty view takes the list's place while notes is empty, and it is also clickable to
        // open NoteQuickActivity.
        listView.setEmptyView(emptyView);
    }

    private void createPopupMenu() {
        // The popup is built on first use and reused on later opens.
        if (menuPopup != null) {
            return;
        }

        View popupView = LayoutInflater.from(this).inflate(LayoutRes.popup_all_account, null);
        menuPopup = new PopupWindow(popupView, DensityUtils.dp2px(120), WindowManager.LayoutParams.WRAP_CONTENT);

        ListView accountList = popupView.findViewById(IdRes.lv_account_name);
        TextView noRecord = popupView.findViewById(IdRes.tv_no_record);
        accountList.setAdapter(new TypefaceListAdapter(accountNames, getHostActivity()));
        accountList.setEmptyView(noRecord);
        accountList.setOnItemClickListener(this::onAccountSelected);

        // A transparent background, outside touches and focus let a tap outside the popup or the
        // back key dismiss it, and dismissal then restores the window alpha.
        ColorDrawable oad = new ColorDrawable(0);
        menuPopup.setBackgroundDrawable(oad);
        menuPopup.setOnDismissListener(() -> restoreWindowAlpha());
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void onAccountSelected(AdapterView parent, View view, int position, long id) {
        // The notes are reloaded before the popup is dismissed, and the title then shows the
        // chosen month.
        loadAccount(accountNames.get(position));
        menuPopup.dismiss();
        setTitleText(accountNames.get(position));
    }

    /**
     * Undoes the 0.6 dimming applied by showPopupMenu.
     */
    private void restoreWindowAlpha() {
        DensityUtils.setWindowAlpha(getHostActivity(), 1.0f);
    }

    private void onNoteClicked(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, EditActivity.class);
        // The note at this position in notes is sent as the data extra that EditActivity reads.
        intent.putExtra("data", notes.get(position));
        startActivityForResult(intent, 1000);
    }

    private void loadAccount(String title) {
        List<TNote> newNotes = NoteRepository.getNotesByMonth(title);
        // Clearing and refilling keeps the same list object; notifyDataSetChanged then redraws it,
        // and the totals are recomputed from the new contents.
        notes.clear();
        notes.addAll(newNotes);
        noteAdapter.notifyDataSetChanged();
        Map<String, Double> amountMap = NoteRepository.summarizeAmounts(notes);
        inAmountView.setText(DecimalFormatter.format(amountMap.get("in_amount"), "0.##"));
        outAmountView.setText(DecimalFormatter.format(amountMap.get("out_amount"), "0.##"));
    }

    private void showPopupMenu() {
        createPopupMenu();
        menuPopup.showAsDropDown(moreButton);
        // Dims the window to 60% while the popup is open; the dismiss listener sets it back to
        // 1.0.
        DensityUtils.setWindowAlpha(this, 0.6f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts here; any other result leaves the screen open.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1000:
                // A RESULT_OK for request 1000 closes this list rather than reloading it.
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.empty_view) {
            startActivityForResult(new Intent(this, NoteQuickActivity.class), 1000);
        }

        // btn_back is moreButton's id on this screen, so it opens the month popup instead of going
        // back.
        if (v.getId() == IdRes.btn_back) {
            showPopupMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_transaction_detail);
        listView = findViewById(IdRes.listview);
        outAmountView = findViewById(IdRes.tv_detail_expenses);
        inAmountView = findViewById(IdRes.tv_detail_income);
        emptyView = findViewById(IdRes.empty_view);
        moreButton = findViewById(IdRes.btn_back);
        setClickListeners(this, IdRes.empty_view, IdRes.btn_back);

        listView.setOnItemClickListener(this::onNoteClicked);
        initPage();
    }
}
