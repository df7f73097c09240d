package folder;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.Desktop;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.util.ItemVisibility;

import home.AppIconView;
import home.DesktopPageChangeListener;
import home.FolderPageIndicator;
import model.DragItem;

/**
 * The overlay of an open folder: its title (with an editor in edit mode) over a box with the
 * folder's items on pages. LauncherAct sizes and places the parts.
 */
public class FolderView extends RelativeLayout {
    public static final int PAGE_SIDE = 3, PAGE_ITEMS = PAGE_SIDE * PAGE_SIDE;
    public final LauncherAct home;
    public final Animation wobbleIcon, wobbleWidget;
    public boolean isOpen;
    public DragItem group;
    public View groupView;
    public String title;
    public TextView titleView;
    public EditText titleEdit;
    public RelativeLayout titleEditBar;
    public int margin;
    public float centerX, centerY;
    public float contentWidth, contentHeight;
    public int gridWidth;
    public int edgeWidth;
    public final RelativeLayout container;
    public final Desktop pager;
    public final View leftEdge, rightEdge;
    public FolderPageIndicator pageIndicator;

    public FolderView(LauncherAct home, Animation wobbleIcon, Animation wobbleWidget) {
        super(home);
        this.home = home;
        this.wobbleIcon = wobbleIcon;
        this.wobbleWidget = wobbleWidget;
        container = new RelativeLayout(home);
        pager = new Desktop(home);
        leftEdge = new View(home);
        rightEdge = new View(home);
        setBackgroundColor(Color.parseColor("#66000000"));
        setVisibility(GONE);
        setOnClickListener(v -> close());
        pager.addOnPageChangeListener(new DesktopPageChangeListener(pager));
    }

    public Desktop getDesktop() {
        return pager;
    }

    /** Opens the group from its icon on a grid. */
    public void open(DragItem group, View groupView) {
        this.group = group;
        this.groupView = groupView;
        title = group.title != null ? group.title : group.label;
        titleView.setText(title);
        titleEdit.setText(title);
        showItems();
        isOpen = true;
        setVisibility(VISIBLE);
    }

    /** Lays the group's items out in their order, nine to a page of three rows. */
    public void showItems() {
        pager.pageLayouts.clear();
        pager.setAdapter(pager.pagesAdapter = pager.new PagesAdapter(pager, PAGE_SIDE, PAGE_SIDE, margin / 2,
                margin / 2, margin / 2, wobbleIcon, wobbleWidget, wobbleWidget));
        int count = group.subItems.size();
        for (int page = 0; page == 0 || page * PAGE_ITEMS < count; page++) {
            pager.addPage();
        }
        for (int i = 0; i < count; i++) {
            DragItem item = group.subItems.get(i);
            item.cellX = i % PAGE_SIDE;
            item.cellY = i % PAGE_ITEMS / PAGE_SIDE;
            pager.addItem(item, i / PAGE_ITEMS);
        }
        pageIndicator.setViewPager(pager);
    }

    /** Puts the item at the place in the group's order that its cell on the page gives, and stores it. */
    public void putInGroup(DragItem item, int page) {
        group.subItems.remove(item);
        int index = page * PAGE_ITEMS + item.cellY * PAGE_SIDE + item.cellX;
        group.subItems.add(Math.min(index, group.subItems.size()), item);
        item.state = ItemVisibility.Hidden;
        LauncherAct.homeStore.saveItem(item);
        LauncherAct.homeStore.saveGroup(group);
        showItems();
    }

    /** Takes the item out of the open group, if it is in it. */
    public void removeFromGroup(DragItem item) {
        if (group != null && group.subItems.remove(item)) LauncherAct.homeStore.saveGroup(group);
    }

    public void close() {
        isOpen = false;
        titleEditBar.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        setVisibility(GONE);
    }

    /** Takes the editor's text as the folder's title and stores it. */
    public void saveTitle() {
        String text = titleEdit.getText().toString().trim();
        if (group == null || text.isEmpty()) return;
        title = group.title = text;
        titleView.setText(text);
        if (groupView instanceof AppIconView) ((AppIconView) groupView).label.setText(text);
        LauncherAct.homeStore.saveItem(group);
    }
}
