/*
 * Runs a launcher's long-press popup menu and its drag-and-drop overlay. showPopupMenu stores the
 * pressed item, blurs the screen behind it and places a menu list beside the item.
 * onInterceptTouchEvent turns a touch on the pressed view, or a swipe past swipeThreshold, into
 * edit mode and beginDrag. After that, onTouchEvent moves the drag and sends enter, over and leave
 * calls to each registered DropTarget, and the finger lifting ends in finishDrag. The drag image
 * comes from DragImageHolder.bitmap and is drawn by the inner OverlayView. The shared state is
 * dragLocation, dragOffset, dragging and popupShowing, so drop targets must be registered before a
 * drag begins.
 */
package com.pelvatia.ioslauncherpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.DropCallback;
import callbacks.PopupCallback;

import com.pelvatia.ioslauncherpro.allappslist.CustomWrapContentGridLayoutManager;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import popupmenu.MenuAdapter;
import popupmenu.MenuItem;
import helpers.DragImageHolder;
import helpers.DpUtils;
import droptarget.DropTarget;
import settings.AppSettings;
import model.DragItem;
import decoration.PopupDecoration;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ItemOptionView extends FrameLayout {

    /**
     * Chooses the branch in onInterceptTouchEvent: true handles a running drag, false lets an open
     * popup start one.
     */
    public boolean inEditMode = false;

    /**
     * Guards showPopupMenu and dismissPopup against running twice, and tells OverlayView whether
     * to draw the blurred backdrop.
     */
    public boolean popupShowing;
    public DragItem dragItem;
    public DragAction dragAction;
    public View dragView;
    public DropCallback dropCallback;
    /**
     * Set from ACTION_DOWN in onInterceptTouchEvent, in this view's coordinates; the absDelta pair
     * below holds the distance from it on each ACTION_MOVE.
     */
    public float touchDownX;
    public float touchDownY;
    public float absDeltaX;
    public float absDeltaY;
    /**
     * When true the menu holds only info and uninstall, and starting a drag moves the parent
     * desktop to page 1.
     */
    public boolean switchPageOnEdit;
    /**
     * Captured by showPopupMenu and drawn by OverlayView across the whole canvas while the popup
     * shows outside edit mode.
     */
    public Bitmap blurredBackground;
    public CustomWrapContentGridLayoutManager gridLayoutManager;

    /**
     * Refilled on each showPopupMenu and handed to the static MenuAdapter.items, so a dismissal
     * clears it.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();

    public final MenuItem uninstallItem;
    public final MenuItem infoItem;
    public final MenuItem editItem;
    public final MenuItem removeItem;
    public final MenuItem settingItem;
    public final MenuItem bgColorItem;

    /**
     * Pixels the finger must move from dragStartLocation in onTouchEvent before targets get
     * onDragMove and the popup closes; the larger swipeThreshold only applies to starting a drag
     * from the popup.
     */
    public final float touchSlop = 20f;

    public boolean dragging;
    public boolean dropped;
    /**
     * Reset to 0 by startRipple, then stepped by 0.08 on each frame and clamped to between 0.5 and
     * 1.
     */
    public float pulseScale;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final OverlayView overlayView;

    /**
     * One ItemState per registered target; HashMap order means targets are notified in no set
     * order.
     */
    public final HashMap<DropTarget, ItemState> dropTargets = new HashMap<>();
    public final RecyclerView menuList;
    public final MenuAdapter menuAdapter;
    /**
     * Scratch array overwritten by every isPointInView call.
     */
    public final int[] screenLocation = new int[2];
    /**
     * Finger position in this view's coordinates; the value (-1, -1) stops OverlayView from
     * drawing.
     */
    public PointF dragLocation = new PointF();
    public PointF dragStartLocation = new PointF();
    /**
     * One PointF reused for every target: computeDropLocation rewrites it per target, so its
     * values change after each target call returns.
     */
    public PointF dropLocation = new PointF();

    /**
     * Finger minus anchorLocation. With the finger at (300, 500) and the anchor at (260, 440) the
     * offset is (40, 60), and the drag image is drawn at finger minus offset so it keeps its grab
     * point.
     */
    public float[] dragOffset = new float[2];

    /**
     * (-1, -1) marks no ripple for onDraw.
     */
    public PointF rippleCenter;
    public RectF rippleRect;
    public int iconSize;
    public boolean rippleActive;
    public boolean dragExceedThreshold;
    /**
     * Used in menu placement as the pressed item's left and top edge.
     */
    public int[] anchorLocation;

    /**
     * Builds the six menu items and an adapter over menuItems. The full-size overlay is added
     * before the wrap-content menu list, and the list starts hidden with alpha 0. iconSize is read
     * once here, so a later settings change leaves the ripple size unchanged.
     */
    public ItemOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        uninstallItem = new MenuItem(R.string.uninstall, R.drawable.ic_delete, 83);
        infoItem = new MenuItem(R.string.info, R.drawable.ic_info, 84);
        editItem = new MenuItem(R.string.edit, R.drawable.ic_edit, 85);
        removeItem = new MenuItem(R.string.remove, R.drawable.ic_close, 86);
        settingItem = new MenuItem(R.string.setting, R.drawable.ic_setting, 88);
        bgColorItem = new MenuItem(R.string.bgColor, R.drawable.ic_bg_color, 89);
        menuItems.clear();
        menuAdapter = new MenuAdapter(context, menuItems);
        overlayView = new OverlayView();
        rippleCenter = new PointF();

        paint.setFilterBitmap(true);
        paint.setColor(Color.parseColor("#FFFFFF"));

        menuList = new RecyclerView(context, null);
        menuList.setVisibility(INVISIBLE);
        menuList.setAlpha(0f);

        menuList.setOverScrollMode(OVER_SCROLL_NEVER);
        menuList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        menuList.setAdapter(menuAdapter);

        addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(menuList, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // FrameLayout skips onDraw by default; the ripple is drawn there, so drawing must be
        // turned on.
        setWillNotDraw(false);
        rippleRect = new RectF();
        iconSize = AppSettings.getInstance().getIconSize();
    }

    public void setGridLayoutManager(CustomWrapContentGridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public CustomWrapContentGridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    /**
     * Any child added later ends up beneath the overlay, and the menu is raised last so it stays
     * above the overlay.
     */
    @Override
    public void onViewAdded(View v) {
        super.onViewAdded(v);
        overlayView.bringToFront();
        menuList.bringToFront();
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public boolean getInEditMode() {
        return inEditMode;
    }

    /**
     * Takes in the item, view, action and callback that a later drag will use. dragOffset is
     * computed from whatever dragLocation holds at call time, and the adapter is only filled in
     * when no popup is already open.
     */
    public final void showPopupMenu(final View view, final DragItem item, final DragAction action, final int[] anchorLocation  , final LauncherAct act, final DropCallback callback,boolean switchPageOnEdit) {
        dragItem = item;
        dragAction = action;
        this.anchorLocation  = anchorLocation ;
        dragView = view;
        dropCallback = callback;
        this.switchPageOnEdit = switchPageOnEdit;
        dragOffset[0] = dragLocation.x - anchorLocation [0];
        dragOffset[1] = dragLocation.y - anchorLocation [1];

        RelativeLayout base = act.findViewById(R.id.main_base);
        // Blurs a capture of the activity's main_base layout. Radius and sampling are the Blurry
        // library's blur settings.
        blurredBackground = Blurry.with(getContext()).radius(13).sampling(5)
                .color(Color.parseColor("#40000000")).capture(base).get();

        // Starts from an empty list each call. With switchPageOnEdit the item type is not looked
        // at.
        menuItems.clear();
        if (!switchPageOnEdit){
            // ACTION gives an empty menu.
            switch (getDragItem().type) {
                case SHORTCUT:
                case APP:
                    menuItems.add(editItem);
                    menuItems.add(removeItem);
                    menuItems.add(infoItem);
                    menuItems.add(uninstallItem);
                    break;
                case GROUP:
                case FIXED_ICON:
                    menuItems.add(editItem);
                    menuItems.add(removeItem);
                    break;
                case CUSTOM_VIEW:
                    menuItems.add(editItem);
                    menuItems.add(removeItem);
                    menuItems.add(bgColorItem);
                    break;
                case WIDGET:
                    menuItems.add(settingItem);
                    break;
            }
        }else {
            menuItems.add(infoItem);
            menuItems.add(uninstallItem);
        }

        // Place the menu next to the pressed item, flipping it when it would leave the screen
        float x = 0f;
        float y = 0f;
        // Custom views are placed from their grid cell rather than the anchor. The menu goes 10 dp
        // right of the cell's left edge and 46 dp per item above its top, so three items put it
        // 138 dp up.
        if (getDragItem().type.equals(DragItem.ItemType.CUSTOM_VIEW)){
            int menuWidth = DpUtils.dp(200f);
            if (getDragItem().container.equals(ContainerType.Desktop)){
                int cellLeft = act.pages.getCurrentPageView().cellToX(getDragItem().cellX,getDragItem().cellY);
                int cellTop = act.pages.getCurrentPageView().cellToY(getDragItem().cellX,getDragItem().cellY);
                x = cellLeft + DpUtils.dp(10f);
                y = cellTop - DpUtils.dp(menuItems.size()*46);
                // An item as wide as the page centres the menu on the cellToX(2, 2) column: half
                // the 200 dp menu width and 5 dp are taken off.
                if (getDragItem().spanH  == act.pages.getCurrentPageView().getCellSpanH()){
                    x = act.pages.getCurrentPageView().cellToX(2,2);
                    x = x - (DpUtils.dp(200f)/2) - (DpUtils.dp(10f)/2);
                    setPopupMenuShowDirection(true);
                }else {
                    // Predicts the menu's right end. If it passes this view's width, the menu is
                    // moved left so it ends at the item's span end minus 10 dp.
                    float endPosition = x + (act.pages.getCurrentPageView().getCellHeight()*getDragItem().spanV) + LauncherAct.margin - DpUtils.dp(10f);
                    if (endPosition > getWidth()){
                        x = cellLeft + (act.pages.getCurrentPageView().getCellHeight()*getDragItem().spanV);
                        x = x - menuWidth - DpUtils.dp(10f);
                        setPopupMenuShowDirection(true);
                    }else {
                        setPopupMenuShowDirection(false);
                    }
                }
                // A negative y means the menu would leave the top, so it goes 40 dp below the
                // item's bottom instead. Otherwise it is pushed 20 dp back down.
                if (y < 0){
                    y = cellTop + (act.pages.getCurrentPageView().getCellHeight()*getDragItem().spanV);
                    y = y + DpUtils.dp(40f);
                }else {
                    y = y + DpUtils.dp(20f);
                }
            }else {
                int cellLeft = act.widgetGrid.cellToX(getDragItem().cellX,getDragItem().cellY);
                int cellTop = act.widgetGrid.cellToY(getDragItem().cellX,getDragItem().cellY);
                // The widget grid's cell positions are relative to the grid, so the grid's top is
                // added to reach this view's coordinates.
                cellTop = cellTop + act.widgetGrid.getGridTop();
                x = cellLeft + DpUtils.dp(10f);
                y = cellTop - DpUtils.dp(menuItems.size()*46);
                if (getDragItem().spanH  == act.widgetGrid.getCellSpanH()){
                    x = act.widgetGrid.cellToX(2,2);
                    x = x - (DpUtils.dp(200f)/2) - (DpUtils.dp(10f)/2);
                    setPopupMenuShowDirection(true);
                }else {
                    float endPosition = x + (act.widgetGrid.getCellHeight()*getDragItem().spanV) + LauncherAct.margin - DpUtils.dp(10f);
                    if (endPosition > getWidth()){
                        x = cellLeft + (act.widgetGrid.getCellHeight()*getDragItem().spanV);
                        // The right-edge flip here takes off only the menu width, without the
                        // extra 10 dp used on the desktop.
                        x = x - menuWidth;
                        setPopupMenuShowDirection(true);
                    }else {
                        setPopupMenuShowDirection(false);
                    }
                }
                if (y < 0){
                    y = cellTop + (act.widgetGrid.getCellHeight()*getDragItem().spanV);
                    y = y + DpUtils.dp(40f);
                }else {
                    y = y + DpUtils.dp(20f);
                }
            }

        }else {
            // Other items work from the anchor: 10 dp right and 46 dp per item above. An app's
            // four items place the menu 184 dp above the anchor's top.
            x = anchorLocation[0];
            y = anchorLocation[1];
            x = x + DpUtils.dp(10f);
            y = y - DpUtils.dp(menuItems.size()*46);
            float menuEndX = x + DpUtils.dp(200f) + DpUtils.dp(10f);
            // If the 200 dp menu plus both 10 dp gaps passes the right edge, the menu is moved
            // left. It lands at anchor minus 204 dp plus one cell width minus 10 dp, so it ends
            // near the item's right side.
            if (menuEndX > getWidth()){
                x = anchorLocation[0];
                x = x - DpUtils.dp(200f) - DpUtils.dp(4f);
                x = x + (act.pages.getCurrentPageView().getCellWidth());
                x = x - DpUtils.dp(10f);
                setPopupMenuShowDirection(false);
            }else {
                setPopupMenuShowDirection(true);
            }
            // Without room above, the menu drops to one cell height below the anchor's top minus 8
            // dp. Otherwise it rises a further 4 dp.
            if (y < 0){
                y = anchorLocation[1];
                y = y + (act.pages.getCurrentPageView().getCellHeight());
                y = y - DpUtils.dp(8f);
            }else {
                y = y - DpUtils.dp(4f);
            }
        }

        PopupCallback callbackItem = new PopupCallback(this, act);
        // A call while the popup is open changes the stored item and the list contents, but not
        // the menu position or the adapter callback; only the overlay is redrawn.
        if (!popupShowing) {
            popupShowing = true;
            menuList.setVisibility(VISIBLE);
            menuList.setTranslationX(x);
            menuList.setTranslationY(y);
            menuList.setAlpha(1f);
            // The list keeps its decoration between shows, so it is added once.
            if (menuList.getItemDecorationCount() == 0) menuList.addItemDecoration(new PopupDecoration(LauncherAct.instance));
            menuList.setBackgroundResource(R.drawable.round_corner_popup);
            // Points the static adapter list at menuItems, which lets dismissPopup empty it
            // through MenuAdapter.items.
            MenuAdapter.items = menuItems;
            menuAdapter.callback = callbackItem;
            menuAdapter.notifyDataSetChanged();
        }
        overlayView.invalidate();
    }

    /**
     * Does nothing when no popup is open. Hides the menu and redraws the overlay so the blurred
     * backdrop goes away.
     */
    public final void dismissPopup() {
        if (!popupShowing) return;
        popupShowing = false;
        overlayView.invalidate();
        menuList.setVisibility(INVISIBLE);
        MenuAdapter.items.clear();
        // During a drag the item and view are kept because finishDrag and the drop targets still
        // need them. Only an idle dismissal clears them and turns paging and the app list scroll
        // back on.
        if (!dragging) {
            dragView = null;
            dragItem = null;
            dragAction = null;
            if (gridLayoutManager != null) gridLayoutManager.scrollEnabled = true;
            LauncherAct.instance.getParentDesktop().setPagingEnabled(true);
            LauncherAct.instance.pages.setPagingEnabled(true);
        }
    }

    public final void setPopupMenuShowDirection(boolean showTopDirection) {
    }

    /**
     * Returns a new array each call, with the down position cut to whole pixels.
     */
    public int[] getActionDownLocation() {
        int[] touchCoordinates = new int[2];
        touchCoordinates[0] = (int) touchDownX;
        touchCoordinates[1] = (int) touchDownY;
        return touchCoordinates;
    }

    public float getActionDownY() {
        return this.touchDownY;
    }

    /**
     * Order matters here. Flags and dragStartLocation are set first, then each target's state is
     * reset, and only then does dismissPopup run, which sees dragging as true and keeps the item
     * and view. Passing applyAnimation false skips the press animation, onDragStart and the
     * dismissal.
     */
    public final void beginDrag(final View dragView, final DragItem item, final DragAction action, final int[] anchorLocation , boolean applyAnimation) {
        dragging = true;
        dragExceedThreshold = false;
        this.dragView = dragView;
        dragItem = item;
        dragAction = action;
        dragStartLocation.set(dragLocation);
        this.anchorLocation = anchorLocation;
        if (applyAnimation) DpUtils.pressView(this.dragView);

        for (Map.Entry<DropTarget, ItemState> entry : dropTargets.entrySet()) {
            // Makes dropLocation relative to this target before isDropAccepted reads it. A target
            // that refuses the action stays locked and is skipped for the whole drag.
            computeDropLocation(entry.getKey().getView());
            ItemState state = entry.getValue();
            // Every target starts the drag idle, whatever the last drag left it as.
            state.idle = true;
            state.locked = !entry.getKey().isDropAccepted(dragAction, dropLocation, isPointInView(entry.getKey().getView(), (int) dragLocation.x, (int) dragLocation.y));
        }
        if (applyAnimation) {
            if (dropCallback != null) {
                dropCallback.onDragStart(dragItem,this.dragView);
            }
            dismissPopup();
        }
        // Recomputed from the drag's starting finger position so the image keeps its grab point.
        dragOffset[0] = dragLocation.x - anchorLocation[0];
        dragOffset[1] = dragLocation.y - anchorLocation[1];
        overlayView.invalidate();
    }

    /**
     * Moves dragLocation into the target's coordinates by the difference of the two screen
     * positions. With this view at screen (0, 0), the target at (0, 1500) and the finger at (200,
     * 1600), dropLocation becomes (200, 100).
     */
    public void computeDropLocation(final View dropTargetView) {
        int[] tmpLocation1 = new int[2];
        int[] tmpLocation2 = new int[2];
        getLocationOnScreen(tmpLocation1);
        dropTargetView.getLocationOnScreen(tmpLocation2);
        dropLocation.set(tmpLocation1[0] - tmpLocation2[0] + dragLocation.x, tmpLocation1[1] - tmpLocation2[1] + dragLocation.y);
    }

    public final boolean getDragging() {
        return dragging;
    }

    public final boolean getDragExceedThreshold() {
        return dragExceedThreshold;
    }

    public final DragAction getDragAction() {
        return dragAction;
    }

    public final DragItem getDragItem() {
        return dragItem;
    }

    public final PointF getDragLocation() {
        return dragLocation;
    }

    /**
     * Ignores targets that were never registered. The lock set here lasts until the next beginDrag
     * sets every lock again.
     */
    public void setDropTargetEnabled(final DropTarget dropTarget, boolean enabled) {
        if (dropTargets.get(dropTarget) != null) {
            ItemState state = dropTargets.get(dropTarget);
            if (state != null) {
                state.locked = !enabled;
            }
        }
    }

    /**
     * Ignored while a ripple is already running. Turns (x, y) from iv's coordinates into this
     * view's: with iv at screen (100, 300), this view at (0, 0) and the point at (40, 40), the
     * center is (140, 340).
     */
    public final void startRipple(View iv, float x , float y) {
        if (rippleActive) return;
        rippleActive = true;
        int[] tmpLocation1 = new int[2];
        int[] tmpLocation2 = new int[2];
        iv.getLocationOnScreen(tmpLocation1);
        getLocationOnScreen(tmpLocation2);
        rippleCenter.set(tmpLocation1[0]-tmpLocation2[0] + x , tmpLocation1[1]-tmpLocation2[1]+ y);
        pulseScale = 0f;
        // onDraw keeps invalidating while rippleActive is set, so this single call starts a redraw
        // loop that clearRipple ends.
        invalidate();
    }

    public final void clearRipple() {
        rippleActive = false;
        rippleCenter.set(-1f, -1f);
        invalidate();
    }

    /**
     * Clears dragging before notifying targets. Each unlocked target under the finger gets
     * onDragEnd, then every unlocked target gets onDragExit with whether any of them took the
     * drop. DragImageHolder.bitmap must be set when a target is hit.
     */
    public final void finishDrag() {
        if (gridLayoutManager != null)gridLayoutManager.scrollEnabled = true;
        dragging = false;
        dropped = false;
        for (Map.Entry<DropTarget, ItemState> entry : dropTargets.entrySet()) {
            if (entry.getValue().locked) continue;
            if (isPointInView(entry.getKey().getView(), (int) dragLocation.x, (int) dragLocation.y)) {
                computeDropLocation(entry.getKey().getView());
                // Moves the point from the finger to the drag image's centre: minus the offset
                // gives the image's top-left, plus half its size gives the centre. With offset
                // (40, 60), a 120 by 120 image and a local finger at (300, 500), the result is
                // (320, 500).
                dropLocation.x = dropLocation.x - dragOffset[0] + DragImageHolder.bitmap.getWidth() / 2;
                dropLocation.y = dropLocation.y - dragOffset[1] + DragImageHolder.bitmap.getHeight() / 2;
                dropped = true;
                entry.getKey().onDragEnd(dragAction, dropLocation, dragItem);
            }
        }
        for (Map.Entry<DropTarget, ItemState> entry : dropTargets.entrySet()) {
            if (entry.getValue().locked) continue;
            entry.getKey().onDragExit(dropped);
        }
        clearRipple();
    }

    /**
     * Compares against the view's screen rectangle with edges included, so a point exactly on the
     * right or bottom edge counts as inside.
     */
    public final boolean isPointInView(View view, int x, int y) {
        view.getLocationOnScreen(screenLocation);
        int l = screenLocation[0];
        int t = screenLocation[1];
        int w = view.getWidth();
        int h = view.getHeight();
        return (x >= l && x <= l + w && y >= t && y <= t + h);
    }

    /**
     * Registering the same target again replaces its state with a fresh unlocked, idle one.
     */
    public final void registerDropTarget(final DropTarget dropTarget) {
        dropTargets.put(dropTarget, new ItemState());
    }

    public float getTouchX() {
        return touchDownX;
    }

    public float getTouchY() {
        return touchDownY;
    }

    /**
     * Ends any drag without a drop call. Every target, locked or not, gets onDragExit(true), while
     * the item fields are kept if a popup is still open.
     */
    @Override
    public void onDetachedFromWindow() {
        dragging = false;
        if (!popupShowing) {
            dragView = null;
            dragItem = null;
            dragAction = null;
        }
        for (Map.Entry<DropTarget, ItemState> entry : dropTargets.entrySet()) {
            entry.getKey().onDragExit(true);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Records the gesture's start and its distance from it, then either handles a running drag or
     * starts one from the open popup. Returning true while dragging keeps the gesture from
     * children and sends it to this view's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Capture the initial touch down position
                touchDownX = event.getX();
                touchDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Calculate the absolute difference between touch down and current position
                absDeltaX = Math.abs(event.getX() - touchDownX);
                absDeltaY = Math.abs(event.getY() - touchDownY);
            }
        }
        if (inEditMode) {
            // ACTION_UP can arrive here rather than in onTouchEvent, so the drag is finished on
            // both paths.
            if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
                finishDrag();
            }
            if (dragging) return true;
            // In edit mode with no drag yet, dragLocation follows the finger so a following
            // beginDrag starts where the finger is.
            if (event != null) dragLocation.set(event.getX(), event.getY());
        } else {
            // Items from the Widget container never start a drag from the popup.
            if (dragItem == null || dragItem.container == null || !dragItem.container.equals(ContainerType.Widget)) {
                if (popupShowing && event != null) {
                    // Check if the touch down occurs on the dragView
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // dragView's x and y are offset by the status bar height before comparing.
                        // A touch-down inside it starts the drag right away.
                        if (event.getX() >= dragView.getX() &&
                                event.getX() < dragView.getX() + dragView.getWidth() &&
                                event.getY() >= dragView.getY() + LauncherAct.instance.statusBarHeight &&
                                event.getY() < dragView.getY() + dragView.getHeight() + LauncherAct.instance.statusBarHeight) {
                            if (switchPageOnEdit){
                                LauncherAct.instance.getParentDesktop().setCurrentItem(1);
                                if (gridLayoutManager != null){
                                    gridLayoutManager.scrollEnabled = true;
                                }
                            }
                            // Edit mode is turned on before beginDrag, so later events take the
                            // inEditMode branch above.
                            LauncherAct.instance.enableEditMode(dragView);
                            dragLocation.set(event.getX(), event.getY());
                            beginDrag(dragView, dragItem, dragAction, anchorLocation, true);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Start dragging once the finger has moved past the swipe threshold in any direction
                        if (absDeltaX >= swipeThreshold || absDeltaY >= swipeThreshold) {
                            if (switchPageOnEdit){
                                LauncherAct.instance.getParentDesktop().setCurrentItem(1);
                                if (gridLayoutManager != null){
                                    gridLayoutManager.scrollEnabled = true;
                                }
                            }
                            LauncherAct.instance.enableEditMode(dragView);
                            dragLocation.set(event.getX(), event.getY());
                            beginDrag(dragView, dragItem, dragAction, anchorLocation, true);
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Pixels of movement on either axis, measured from the down position, before a move on an open
     * popup starts a drag.
     */
    public float swipeThreshold = 45;

    /**
     * Only a running drag in edit mode is handled; any other event goes straight to FrameLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && dragging && inEditMode) {
            dragLocation.set(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    // The first move past touchSlop sends onDragMove once to each unlocked target.
                    // After that, dismissPopup runs on every move and does nothing once the popup
                    // is hidden.
                    if (!dragExceedThreshold && (Math.abs(dragStartLocation.x - dragLocation.x) > touchSlop || Math.abs(dragStartLocation.y - dragLocation.y) > touchSlop)) {
                        dragExceedThreshold = true;
                        for (Map.Entry<DropTarget, ItemState> entry : dropTargets.entrySet()) {
                            if (entry.getValue().locked) continue;
                            computeDropLocation(entry.getKey().getView());
                            entry.getKey().onDragMove(dragAction, dropLocation);
                        }
                    }
                    if (dragExceedThreshold) dismissPopup();

                    for (Map.Entry<DropTarget, ItemState> entry : dropTargets.entrySet()) {
                        DropTarget target = entry.getKey();
                        if (entry.getValue().locked) continue;
                        computeDropLocation(entry.getKey().getView());

                        // Each unlocked target under the finger gets onDragOver on every move,
                        // using the same image-centre point as finishDrag.
                        if (isPointInView(entry.getKey().getView(), (int) dragLocation.x, (int) dragLocation.y)) {
                            dropLocation.x = dropLocation.x - dragOffset[0] + DragImageHolder.bitmap.getWidth() / 2;
                            dropLocation.y = dropLocation.y - dragOffset[1] + DragImageHolder.bitmap.getHeight() / 2;
                            target.onDragOver(dragAction, dropLocation, dragItem, dragView);
                            // idle starts true. onDragEnter fires once when the finger enters a
                            // target, and onDragLeave fires once when it leaves again. Staying
                            // inside only repeats onDragOver.
                            if (entry.getValue().idle) {
                                entry.getValue().idle = false;
                                entry.getKey().onDragEnter(dragAction, dropLocation);
                            }
                        } else {
                            if (!entry.getValue().idle) {
                                entry.getValue().idle = true;
                                entry.getKey().onDragLeave(dragAction, dropLocation, dragItem);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    finishDrag();
                    break;
                }
            }
            // finishDrag clears dragging, so the lifting event also reaches FrameLayout.
            if (dragging) return true;
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Draws a rounded square around rippleCenter reaching iconSize × 0.63 out from it. An iconSize
     * of 100 gives a 126 px square with a corner radius of (63 + 100) × 0.2237, about 36.5.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null && rippleActive && !rippleCenter.equals(-1f, -1f)) {
            pulseScale += 0.08f;
            pulseScale = DpUtils.clamp(pulseScale, 0.5f, 1f);
            rippleRect.set(rippleCenter.x - iconSize*0.63f, rippleCenter.y - iconSize*0.63f, rippleCenter.x + iconSize*0.63f, rippleCenter.y + iconSize*0.63f);
            canvas.drawRoundRect(rippleRect, (iconSize*0.63f + iconSize) * 0.2237f, (iconSize*0.63f + iconSize) * 0.2237f, paint);
        }
        if (rippleActive) invalidate();
    }

    /**
     * locked means the target is skipped for this drag. idle means the finger is not over the
     * target, and it decides whether enter or leave fires.
     */
    public static final class ItemState {
        public boolean locked;
        public boolean idle = true;
    }

    @SuppressLint("ResourceType")
    public final class OverlayView extends View {

        public OverlayView() {
            super(ItemOptionView.this.getContext());
            setWillNotDraw(false);
        }

        /**
         * While the popup is open and no drag runs, a touch-down that reaches the overlay closes
         * the popup and consumes the event.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (!ItemOptionView.this.getDragging() && popupShowing) {
                    dismissPopup();
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }

        /**
         * Draws nothing until DragImageHolder.bitmap is set.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (canvas == null || DragImageHolder.bitmap == null) return;

            if (!dragLocation.equals(-1f, -1f)) {
                float x = dragLocation.x;
                float y = dragLocation.y;

                if (dragging) {
                    paint.setColor(Color.parseColor("#80FFFFFF"));
                    canvas.drawColor(Color.TRANSPARENT);
                    // The scale pivot is the draw point, so the image grows 10% to the right and
                    // down from there. Shifting that point up-left by 5% of the size centres the
                    // growth: a 100 px image moves 5 px left and is drawn 110 px wide.
                    float x1 = x - dragOffset[0] - DragImageHolder.bitmap.getWidth()*0.05f;
                    float y1 = y - dragOffset[1] - DragImageHolder.bitmap.getHeight()*0.05f;
                    canvas.scale(1.1f, 1.1f, x1, y1);
                    canvas.drawBitmap(DragImageHolder.bitmap, x - dragOffset[0] - DragImageHolder.bitmap.getWidth()*0.05f, y - dragOffset[1] - DragImageHolder.bitmap.getHeight()*0.05f, paint);
                }
                // The blur is drawn first, then the pressed item's image on top of it, so the item
                // appears sharp above the blurred screen.
                if (popupShowing && !inEditMode) {
                    paint.setColor(Color.parseColor("#FFFFFF"));
                    canvas.drawBitmap(blurredBackground, 0, 0, paint);
                    float x1 = x - dragOffset[0] - DragImageHolder.bitmap.getWidth()*0.05f;
                    float y1 = y - dragOffset[1] - DragImageHolder.bitmap.getHeight()*0.05f;
                    canvas.scale(1.1f, 1.1f, x1, y1);
                    canvas.drawBitmap(DragImageHolder.bitmap, x - dragOffset[0] - DragImageHolder.bitmap.getWidth()*0.05f, y - dragOffset[1] - DragImageHolder.bitmap.getHeight()*0.05f, paint);
                }
                // Redraws every frame while dragging, which is what makes the image follow
                // dragLocation, since the touch handlers never invalidate the overlay.
                if (dragging) invalidate();
            }
        }
    }
}
