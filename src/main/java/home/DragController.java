package home;

import droptarget.DropTarget;

/** The drop targets of the home, shared by all of them. */
public class DragController {
    public DropTarget rightEdgeListener;
    public DropTarget leftEdgeListener;
    public DropTarget desktopListener;
    public DropTarget dockListener;
    public DropTarget folderListener;
    public DropTarget widgetListener;
    public DropTarget indicatorListener;
    public DropTarget topBarListener;
    public DropTarget bottomBarListener;
}
