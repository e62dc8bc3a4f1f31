/*
 * Lists one day's drinks with icon, intake and time. Each row has an action view that opens a
 * popup menu to delete or copy that drink. The list is filled by loadDrinksOfDay or addDrink. The
 * private deleteDrink and copyDrink change storage through WaterIntakeManager and then update the
 * list, and after either menu action a DrinkEvent(4) is posted on the default EventBus.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DrinkEvent;
import com.valberen.weight.repository.DrinkQuery;
import com.valberen.weight.repository.DrinkSummaryDao;
import com.valberen.weight.model.Drink;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.DecimalUtils;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.IconResources;
import com.valberen.weight.util.WaterIntakeManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DrinkListAdapter extends BaseAdapter {

    private List<Drink> drinks;

    private LayoutInflater inflater;

    private DecimalFormat decimalFormat;

    private Context context;

    @Override
    public Object getItem(int position) {
        return getDrink(position);
    }

    public DrinkListAdapter(Context context) {
        this.context = context;
        decimalFormat = DecimalUtils.createDecimalFormat();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        drinks = new ArrayList<>();
    }

    public void addDrink(Drink d) {
        // New drinks go to the front of the list.
        drinks.add(0, d);
        notifyDataSetChanged();
    }

    public void loadDrinksOfDay(long date) {
        drinks.clear();
        drinks.addAll(DrinkQuery.getDrinksOfDay(date));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drinks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Drink getDrink(int position) {
        return drinks.get(position);
    }

    /**
     * Finds the drink by id, deletes it through WaterIntakeManager using the summary looked up for
     * its date, and removes only that first match from the list. The list is notified even when no
     * id matches.
     */
    private void deleteDrink(Drink d) {
        for (int i = 0; i < drinks.size(); i++) {
            Drink ds = drinks.get(i);
            if (ds.getId() == d.getId()) {
                WaterIntakeManager.deleteDrink(DrinkSummaryDao.getDrinkSummaryByDate(d.getDate()), ds);
                drinks.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a copy with the source's icon and original intake but the current time. It is saved
     * against the summary that DrinkSummaryDao returns for the copy's date, and the list reloads
     * for that date, replacing what was shown. Exceptions are printed and not rethrown, so the
     * menu handler posts its event either way.
     */
    private void copyDrink(Drink d) {
        try {
            Drink nd = new Drink();
            nd.setIcon(d.getIcon());
            nd.setIntakeOrigin(d.getIntakeOrigin());
            nd.setTime(System.currentTimeMillis());
            WaterIntakeManager.saveDrink(DrinkSummaryDao.getDrinkSummaryByDate(nd.getDate()), nd);
            // reload drinks of current day
            loadDrinksOfDay(nd.getDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The drink is read before the view is bound, so the listener below can capture it. A
        // reused row gets a new listener on each bind, so its menu acts on the drink currently
        // shown.
        final Drink d = getDrink(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_drink_item, parent, false);
        }
        try {
            TextView sizeTv = convertView.findViewById(R.id.size);
            TextView timeTv = convertView.findViewById(R.id.time);

            ImageView iconIv = convertView.findViewById(R.id.icon);
            // The icon value is an index into IconResources.ICONS. Any exception while binding is
            // printed, and the row is returned as far as it was bound.
            iconIv.setImageResource(IconResources.ICONS[d.getIcon()]);

            sizeTv.setText(d.getIntakeStr());
            timeTv.setText(DateFormatter.formatTime(d.getTime()));
            final View actionView = convertView.findViewById(R.id.action);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each click, anchored to the action view and filled
                    // from the drink popup menu resource.
                    PopupMenu popup = new PopupMenu(context, actionView);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.drink_poupup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Delete errors are caught here so the event is still posted.
                            // Returning true marks every menu click as handled, including items
                            // other than delete and copy.
                            if (item.getItemId() == R.id.delete) {
                                try {
                                    deleteDrink(d);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new DrinkEvent(4));
                            } else if (item.getItemId() == R.id.copy) {
                                copyDrink(d);
                                EventBus.getDefault().post(new DrinkEvent(4));
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            sizeTv.setTypeface(FontManager.getLocalizedTypeface());
            timeTv.setTypeface(FontManager.getLocalizedTypeface());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
