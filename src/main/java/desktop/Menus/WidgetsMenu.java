/*
 * Builds and runs the desktop menu for adding widgets, with one row for system widgets and one for
 * the launcher's own widgets. The constructor inflates the shared context_menu layout once,
 * createMenu fills the rows, and showMenu places and shows the menu. On any click it runs the
 * action and then hideMenu, which also tells the desktop view. Rows are tagged 0 and 1 and the
 * info button -1. Hiding removes the rows, so createMenu must run again before the next show.
 */
package desktop.Menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dialogs.WidgetsDialog;
import com.pelvatia.ioslauncherpro.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------
//___ONLY THE DESKTOP HAS THIS WIDGETS MENU____
//--------------------------------------------------------------------------------------------------
public class WidgetsMenu implements View.OnClickListener {

    private final LinearLayout menu;
    private final View viewContainer;
    private final Context context;
    private final DesktopView desktopView;
    private final TextView titleTv;
    /**
     * Set true by showMenu and false by both hide methods, so callers can ask whether the widget
     * menu is up.
     */
    private boolean isWidgetsMenuShowing = false;

    public WidgetsMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;

        viewContainer = LayoutInflater.from(this.context).inflate(R.layout.context_menu, null, false);

        View ll_main = viewContainer.findViewById(R.id.ll_main);
        // Hidden for this menu, as in the desktop menu; the title and info button are still wired.
        ll_main.setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);

        menu.removeAllViews();

    }

    public void createMenu() {

        titleTv.setText(R.string.desktopMenu);

        //LIST ITEMS
        ArrayList<MenuItem> menuItems = new ArrayList<>();

        // Both rows share one icon; index 0 is system widgets and index 1 is launcher widgets.
        int[] iconsList = new int[]{R.drawable.widget_icon, R.drawable.widget_icon};
        for (int i = 0; i < iconsList.length; i++) {

            MenuItem item = new MenuItem();

            if(i==0){
                item.label = context.getString(R.string.system);
                item.icon = iconsList[i];

            }else{
                item.label = context.getString(R.string.launcher);
                item.icon = iconsList[i];

            }

            menuItems.add(item);
        }

        for(int i =0;i<menuItems.size();i++){

            View menuItemView;
            LayoutInflater mInflater = LayoutInflater.from(context);

            // With exactly two rows there is no plain middle layout: index 0 gets the first-row
            // layout and index 1 the last-row layout.
            if (i == 0) {
                menuItemView = mInflater.inflate(R.layout.first_white_desktop_menu_item, null, false);
            }else  {
                menuItemView = mInflater.inflate(R.layout.last_desktop_menu_item, null, false);
            }


            TextView menuItemName = menuItemView.findViewById(R.id.item_text);
            menuItemName.setText(menuItems.get(i).label);

            View menuItemImage = menuItemView.findViewById(R.id.item_image);
            menuItemImage.setBackgroundResource(menuItems.get(i).icon);

            this.menu.addView(menuItemView);
            menuItemView.setTag(i);
            menuItemView.setOnClickListener(this);
        }

    }

    public void hideMenu() {
        menu.removeAllViews();
        // Notifies the desktop view as well; hideWidgetMenu skips that and only hides this view.
        desktopView.hideMenu();
        this.viewContainer.setVisibility(View.GONE);

        isWidgetsMenuShowing =false;

    }

    public void hideWidgetMenu() {
        menu.removeAllViews();
        this.viewContainer.setVisibility(View.GONE);

        isWidgetsMenuShowing =false;

    }


    @Override
    public void onClick(View view) {

        if((int) view.getTag() == -1)
            startInfoActivity();
        else
            switch ((int) (view.getTag())) {
                case 0: {
                    systemWidgets();
                    break;
                }
                case 1: {
                    launcherWidgets();
                    break;
                }
            }

        hideMenu();
    }

    public void showMenu(int x, int y) {

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);

        isWidgetsMenuShowing =true;
    }

    private void systemWidgets() {
        // Any exception from the activity's widget picker is caught and shown as a toast, and
        // onClick still closes the menu afterwards.
        try {
            ((MainActivity)context).selectWidget();
        }  catch (Exception ex) {
            Toast.makeText(context, "Something went wrong !", Toast.LENGTH_LONG).show();
        }


    }
    private void launcherWidgets() {
            // Shows the launcher's own widget dialog, built from the current context.
            new WidgetsDialog(context).showDialog();
    }

    public View getMenu() {
        return viewContainer;
    }

    public boolean isWidgetsMenuShowing() {
        return isWidgetsMenuShowing;
    }

    public void startInfoActivity() {

        Toast.makeText(context,"TODO Item",Toast.LENGTH_LONG).show();

    }

}
