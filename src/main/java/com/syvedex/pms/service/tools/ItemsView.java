/*
 * Shows the service tree. createPartControl builds a single-selection TreeViewer over the list
 * from DataDAO.createServiceTreeData. Its content provider walks ITreeEntry children, and its
 * label provider picks an icon by entry type. Double-clicking a parameter sends the selection
 * through the site's ItemSelectionProvider; double-clicking a service asks for confirmation and
 * then runs ServiceRunAction. Each selection change refreshes the tree, gives the selected service
 * a run icon, and updates action enablement in ItemsViewActionGroup, which also fills the view's
 * toolbar and menu.
 */
package com.syvedex.pms.service.tools;

import com.syvedex.pms.Activator;
import com.syvedex.pms.service.tools.entity.ITreeEntry;
import com.syvedex.pms.service.tools.entity.ParamItem;
import com.syvedex.pms.service.tools.entity.ServiceGroup;
import com.syvedex.pms.service.tools.entity.ServiceItem;
import com.syvedex.pms.service.tools.entity.ServiceParamGroup;
import com.syvedex.pms.service.tools.entity.data.DataDAO;

import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * Tree view of the service groups, services and their parameter groups and
 * parameters.
 */

public class ItemsView extends ViewPart {

	public static final String ID = ItemsView.class.getName();

	private TreeViewer viewer;

	/**
	 * Built with this view before the viewer exists, so it must not touch the viewer until
	 * createPartControl has run.
	 */
	private ItemsViewActionGroup actionGroup = new ItemsViewActionGroup(this);

	public TreeViewer getViewer() {
		return viewer;
	}

	private void addListener() {

		// when the user double clicks on an element in the tree
		viewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				ITreeEntry entry = getSelTreeEntry();
				if (entry instanceof ParamItem) {
					// The cast holds because createPartControl installs an ItemSelectionProvider
					// as the site's selection provider.
					ItemSelectionProvider provider = (ItemSelectionProvider) getSite().getSelectionProvider();
					provider.fireSelectionChange(event.getSelection());
				}else if (entry instanceof ServiceItem) {
					// Shows the description if it is non-null and the name otherwise; the service
					// name is always appended. A blank description here still counts as present.
					String msg = "是否执行服务 "+(entry.getDescription()==null?entry.getName():entry.getDescription())+" ?";
					msg+="\n\n 服务名:"+entry.getName();
					if(MessageDialog.openQuestion(null, "是否执行", msg)){
						// A new ServiceRunAction is run; the selected entry is not passed to it.
						new ServiceRunAction().run();
					}
				}
			}
		});

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Refreshing first resets item images from the label provider. This reverts the
				// run icon on a previously selected service, so only the current one keeps it.
				viewer.refresh();
				setSelServiceIcon();
				actionGroup.handleActionEnable();
			}
		});
	}

	ITreeEntry getSelTreeEntry() {
		// On an empty selection this returns null, which every instanceof check in the callers
		// treats as no match.
		ITreeSelection selection = (ITreeSelection) viewer.getSelection();
		return (ITreeEntry) selection.getFirstElement();
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {

		viewer = new TreeViewer(parent, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);
		viewer.setContentProvider(new ViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());

		// The input must be a List, because getElements returns an empty tree for any other type.
		List treeData = DataDAO.createServiceTreeData();
		//设置树的Input
		viewer.setInput(treeData);

		addListener();

		fillViewAction(actionGroup);
		fillViewMenu(actionGroup);
		fillListMenu(actionGroup);

		// Parts listening to this site see only selections fired on parameter double-clicks, not
		// every click in the tree.
		getSite().setSelectionProvider(new ItemSelectionProvider());

		// Shows the top-level entries with their children expanded.
		viewer.expandToLevel(2);
	}

	/**
	 * Fill the global action bars
	 */
	private void fillViewAction(ItemsViewActionGroup actionGroup) {
		IActionBars actionBars = getViewSite().getActionBars();
		actionGroup.fillActionBars(actionBars);
	}

	private void fillViewMenu(ItemsViewActionGroup actionGroup) {

		IMenuManager menu = getViewSite().getActionBars().getMenuManager();

		actionGroup.fillContextMenu(menu);
	}

	/**
	 * Add to the list context menu
	 */
	private void fillListMenu(ItemsViewActionGroup actionGroup) {

	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void setSelServiceIcon() {
		ITreeEntry entry = getSelTreeEntry();
		if(entry instanceof ServiceItem){

			TreeItem[] treeItem = viewer.getTree().getSelection();
			// SWT.SINGLE allows at most one selected item, and a non-null ServiceItem entry means
			// one is selected, so index 0 exists.
			TreeItem item = treeItem[0];
			if(item!=null){
				// The run icon stays on this item until the next refresh restores the normal
				// service icon.
				Image runOnServiceImg = Activator.getImage("/icons/run_on_server.gif"); //$NON-NLS-1$
				item.setImage(runOnServiceImg);
			}
		}
	}

	public void refresh() {
		viewer.refresh();
	}
	/*
	 * The content provider class is responsible for providing objects to the
	 * view. It can wrap existing objects in adapters or simply return objects
	 * as-is. These objects may be sensitive to the current input of the view,
	 * or ignore it and always show the same content (like Task List, for
	 * example).
	 */

	class ViewContentProvider implements IStructuredContentProvider, ITreeContentProvider {

		/**
		 * The input is read directly in getElements, so nothing needs to be cached when it
		 * changes.
		 */
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object[] getChildren(Object parent) {
			ITreeEntry entry = (ITreeEntry) parent;

			List list = entry.getCollectionAsChildren();
			// A null child list yields an empty array rather than an error.
			if (list == null) {
				return new Object[0];
			} else {
				return list.toArray();
			}

		}

		/**
		 * Parents are not tracked, so every entry reports none.
		 */
		public Object getParent(Object child) {
			return null;
		}

		public Object[] getElements(Object inputElement) {
			// Any non-List input produces an empty tree.
			if (inputElement instanceof List) {
				List input = (List) inputElement;
				return input.toArray();
			} else {
				return new Object[] {};
			}
		}

		public boolean hasChildren(Object element) {
			ITreeEntry entry = (ITreeEntry) element;
			List list = entry.getCollectionAsChildren();

			// A null or empty child list shows no expand arrow.
			return list != null && !list.isEmpty();
		}

	}

	/**
	 * Chooses an icon by entry type, and a label from the trimmed description, falling back to the
	 * trimmed name.
	 */
	class ViewLabelProvider extends LabelProvider {

		public Image getImage(Object element) {

			// 创建图层
			// 服务组group
			Image serviceGroupImg = Activator.getImage("/icons/group.gif"); //$NON-NLS-1$

			// 服务
			Image serviceImg = Activator.getImage("/icons/serviceTest.gif"); //$NON-NLS-1$

			// 输入参数组
			Image inputItemGroupImg = Activator.getImage("/icons/next_nav.gif"); //$NON-NLS-1$

			// 输出参数组
			Image outputItemGroupImg = Activator.getImage("/icons/prev_nav.gif"); //$NON-NLS-1$

			// 参数
			Image paramItemImg = Activator.getImage("/icons/property.gif"); //$NON-NLS-1$

			if (element instanceof ServiceGroup) {
				return serviceGroupImg;
			} else if (element instanceof ServiceItem) {
				return serviceImg;
			} else if (element instanceof ServiceParamGroup) {
				ServiceParamGroup itemGroup = (ServiceParamGroup) element;
				// Group ID 0 gets the input-group icon and 1 the output-group icon. Any other ID
				// falls through and ends with no image.
				if (itemGroup.getID() == 0) {
					return inputItemGroupImg;
				} else if (1 == itemGroup.getID()) {
					return outputItemGroupImg;
				}
			}
			// ParamItem is tested outside the chain, after the group checks.
			if (element instanceof ParamItem) {
				return paramItemImg;
			}
			// Entries of any other type are shown without an icon.
			return null;
		}

		public String getText(Object element) {
			ITreeEntry entry = (ITreeEntry) element;
			// A description of only spaces, such as "  ", falls back to the trimmed name.
			if (entry.getDescription() != null && entry.getDescription().trim().length() != 0) {
				return entry.getDescription().trim();
			} else {
				// Assumes every entry has a non-null name.
				return entry.getName().trim();
			}

		}
	}

}
