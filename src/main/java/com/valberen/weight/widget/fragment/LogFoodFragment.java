/*
 * Shows the food items logged for one meal period on one date, with their calorie total, and lets
 * the user add or remove entries. The period comes from the fragment's tag, which refresh matches
 * against the MealType constants before reloading the CountItemAdapter and the header text. Adding
 * goes either through a picker requested over the EventBus (RangeEvent 9, then SessionEvent 2 one
 * second later) or through a dialog that saves a CountItem directly. Removal is also requested
 * over the bus (RangeEvent 10, then SessionEvent 4). A RangeEvent of type 1 changes the date, and
 * a SessionEvent of type 6 for this period triggers a reload.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.CountItemAdapter;

public class LogFoodFragment extends Fragment {
    @BindView(R.id.food_list)
    ExpandableHeightListView foodList;

    @BindView(R.id.food_cal)
    TextView foodTotalView;

    @BindView(R.id.food_title)
    TextView foodTitleView;

    @BindView(R.id.add_layout)
    View addView;

    /**
     * Today and breakfast are the defaults until the tag or a RangeEvent overrides them.
     */
    private long date =WeightUtil.getTodayDate();
    private int timePeriod =MealType.BREAKFAST;
    private CountItemAdapter foodAdapter;

    public LogFoodFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_log_period, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        ( getActivity() ).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void refresh(){
        // The tag is compared with the decimal text of each MealType constant; for example, a tag
        // equal to String.valueOf(MealType.DINNER) selects dinner, and a tag that matches nothing
        // keeps the previous period.
        String tag = getTag();
        if ( String.valueOf( MealType.BREAKFAST ).equalsIgnoreCase(tag) ){
            timePeriod =MealType.BREAKFAST;
        } else if ( String.valueOf( MealType.LUNCH ).equalsIgnoreCase(tag) ){
            timePeriod =MealType.LUNCH;
        }

        if ( String.valueOf( MealType.DINNER ).equalsIgnoreCase(tag) ){
            timePeriod =MealType.DINNER;
        }

        if ( String.valueOf( MealType.SNACK_MORNING ).equalsIgnoreCase(tag) ){
            timePeriod =MealType.SNACK_MORNING;
        }

        if ( String.valueOf( MealType.SNACK_AFTERNOON ).equalsIgnoreCase(tag) ){
            timePeriod =MealType.SNACK_AFTERNOON;
        }

        // The adapter is created once and reused, while the adapter and click listener are set on
        // the list again on every refresh.
        if ( foodAdapter == null ){
            foodAdapter = new CountItemAdapter( getActivity() );
        }
        foodList.setAdapter(foodAdapter);
        foodList.setExpanded(true);
        foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                // A tap removes the entry; the adapter's row id is passed on as the item to
                // delete.
                removeFood(id);
            }
        });

        // Items load for the current date and period before the total is read; a total of 0 shows
        // empty text, and 350 shows "350 kCal".
        foodAdapter.loadItems(date, timePeriod);
        foodAdapter.notifyDataSetChanged();
        long total = foodAdapter.getTotalCount();
        foodTotalView.setText( total > 0 ? String.valueOf(total) + " kCal" : "" );
        if ( timePeriod == MealType.BREAKFAST ){
            foodTitleView.setText( getString(R.string.label_breakfast) );
        } else if( timePeriod == MealType.LUNCH ){
            foodTitleView.setText( getString(R.string.label_lunch) );
        } else if ( timePeriod == MealType.DINNER ){
            foodTitleView.setText(getString(R.string.label_dinner));
        } else if ( timePeriod == MealType.SNACK_MORNING ){
            foodTitleView.setText(getString(R.string.label_snack_morning));
        } else if ( timePeriod == MealType.SNACK_AFTERNOON ){
            foodTitleView.setText( getString(R.string.label_snack_afternoon) );
        }
    }

    private void removeFood(long id){
        // The removal request reuses event fields as carriers: the item id travels in endTime
        // here, and later in finishedAt with the date in createdAt.
        RangeEvent rangeEvent = new RangeEvent( 10 );
        rangeEvent.setEndTime(id);
        EventBus.getDefault().post(rangeEvent);

        // post the follow-up event after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionEvent sessionEvent = new SessionEvent( 4 );
                sessionEvent.setFinishedAt(id);
                sessionEvent.setCreatedAt(date);
                sessionEvent.setScheduledAt(1L);
                EventBus.getDefault().post(sessionEvent);
            }
        }, 1000);
    }

    private void openFoodPicker(){
        // Same two-step pattern as removeFood: RangeEvent 9 first, then SessionEvent 2 carrying
        // the period in updatedAt and the date in createdAt.
        RangeEvent rangeEvent = new RangeEvent( 9 );
        EventBus.getDefault().post(rangeEvent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionEvent sessionEvent = new SessionEvent( 2 );
                sessionEvent.setUpdatedAt(timePeriod);
                sessionEvent.setCreatedAt(date);
                sessionEvent.setStartedAt(1L);

                EventBus.getDefault().post(sessionEvent);
            }
        }, 1000);
    }

    private void showDirectInputDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle( R.string.label_input_direct );
        View view = LayoutInflater.from( getActivity() ).inflate(R.layout.dialog_food_input_direct, null);
        final EditText nameInput = (EditText) view.findViewById(R.id.fd_name_value);
        final EditText caloriesInput = (EditText) view.findViewById(R.id.fd_calories_value);
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String name = nameInput.getText().toString();
                String caloriesCount = caloriesInput.getText().toString();

                // Empty or non-numeric input parses to 0 and is rejected with a toast, as is a
                // negative count; for example, "250" saves an item of 250, while "abc" or "0" only
                // shows the message.
                long caloriesValue = 0;
                try {
                    caloriesValue = TextUtils.isEmpty(caloriesCount) ? 0 : Long.parseLong( caloriesCount );
                } catch (NumberFormatException e) {
                    caloriesValue = 0;
                }
                if ( !TextUtils.isEmpty(caloriesCount) && caloriesValue > 0 ){
                    CountItem item = new CountItem();
                    item.setTimePeriod(timePeriod);
                    item.setCount( Long.valueOf(caloriesCount) );
                    // An empty name falls back to the generic calorie label.
                    item.setTitle( TextUtils.isEmpty( name ) ? getString(R.string.label_calorie) : name );
                    item.setDateAdded(date);
                    // The item is saved before refresh so the reload picks it up and the total
                    // includes it.
                    item.save();
                    dialog.dismiss();

                    refresh();

                    // The new calorie count travels to other subscribers in scheduledAt as an int.
                    SessionEvent sessionEvent = new SessionEvent( 6 );
                    sessionEvent.setScheduledAt( Long.valueOf(caloriesCount).intValue() );
                    EventBus.getDefault().post( sessionEvent );

                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_data_empty), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * on click add button
     */
    @OnClick(R.id.add_layout)
    public void clickAdd(){
        // The menu is anchored to the add button; returning true consumes the click whichever item
        // was picked.
        PopupMenu popup = new PopupMenu(getContext(), addView);
        popup.getMenuInflater().inflate(R.menu.food_log_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if ( menuItem.getItemId() == R.id.food ){
                    openFoodPicker();
                } else if ( menuItem.getItemId() == R.id.calorie ) {
                    showDirectInputDialog();
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so date changes posted while stopped are missed until the
        // next onResume refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(RangeEvent event) {
        // Type 1 carries the newly selected date in startTime.
        if ( event.getType() == 1 ){
            date = event.getStartTime();
            refresh();
        }
    }

    public void onEventMainThread(SessionEvent event) {
        // Only the fragment whose period matches updatedAt reloads, so the other meal sections
        // ignore the event.
        if ( event.getType() == 6 && event.getUpdatedAt() == timePeriod ){
            refresh();
        }
    }

}
