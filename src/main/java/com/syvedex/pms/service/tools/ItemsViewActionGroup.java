/*
 * Builds the add and delete actions for the service tree shown by ItemsView and places them in the
 * view's toolbar and context menu. Each action reads the view's selected tree entry and changes
 * the model in place: groups go into the viewer's input list and through DataDAO, while services
 * and parameters are attached to their parent entries. Every successful change ends with
 * itemsView.refresh() and setSelServiceIcon(). handleActionEnable switches which actions are
 * usable for the current selection.
 */
package com.syvedex.pms.service.tools;

import com.syvedex.pms.Activator;
import com.syvedex.pms.service.tools.dialog.ServiceAddDialog;
import com.syvedex.pms.service.tools.entity.ITreeEntry;
import com.syvedex.pms.service.tools.entity.ParamItem;
import com.syvedex.pms.service.tools.entity.ServiceGroup;
import com.syvedex.pms.service.tools.entity.ServiceItem;
import com.syvedex.pms.service.tools.entity.ServiceParamGroup;
import com.syvedex.pms.service.tools.entity.data.DataDAO;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;

public class ItemsViewActionGroup extends ActionGroup {

	private ItemsView itemsView;

	private Action addServiceGroupAction;

	private Action addServiceAction;

	private Action addServiceParamAction;

	private Action deleteItemAction;

	/**
	 * The four actions are made once and the same instances go into both toolbar and menu, so an
	 * enabled state set by handleActionEnable shows in both places.
	 */
	public ItemsViewActionGroup(ItemsView itemsView) {
		this.itemsView = itemsView;

		addServiceGroupAction = new AddServiceGroupAction();
		addServiceAction = new AddServiceAction();
		addServiceParamAction = new AddServiceParamAction();
		deleteItemAction = new DeleteItemAction();
	}

	/**
	 * A null action bar is ignored; the toolbar gets the same actions in the same order as the
	 * context menu.
	 */
	public void fillActionBars(IActionBars actionBars) {
		if (actionBars == null) {
			return;
		}
		IToolBarManager toolBar = actionBars.getToolBarManager();
		toolBar.add(addServiceGroupAction);
		toolBar.add(addServiceAction);
		toolBar.add(addServiceParamAction);
		toolBar.add(deleteItemAction);
	}

	public void fillContextMenu(IMenuManager menu) {
		if (menu == null) {
			return;
		}
		menu.add(addServiceGroupAction);
		menu.add(addServiceAction);
		menu.add(addServiceParamAction);

		menu.add(deleteItemAction);
	}

	/*
	 * 提供对输入名称的非空验证
	 */
	private class NullValueValidator implements IInputValidator {
		// 验证新增分组名称的实现
		public String isValid(String inputValue) {
			// Empty or whitespace-only input returns a message, which keeps the dialog's OK button
			// disabled; returning null marks the input valid.
			if (inputValue.trim().length() <= 0) {
				return "\u8bf7\u8f93\u5165\u4e00\u4e2a\u6b63\u786e\u7684\u540d\u5b57";
			}
			return null;
		}
	}

	/*
	 * 增加服务组
	 */
	private class AddServiceGroupAction extends Action {
		public AddServiceGroupAction() {
			ImageDescriptor imageDesc = Activator.getImageDescriptor("/icons/addServiceGroup.gif");//$NON-NLS-1$
			setImageDescriptor(imageDesc);
			setText("\u6dfb\u52a0\u670d\u52a1\u7ec4");
		}

		public void run() {

			// The dialog has no parent shell and starts with a default name filled in; the
			// validator runs as the user types.
			InputDialog dialog = new InputDialog(null,
					"\u8bbe\u7f6e\u7ec4\u540d",
					"\u8bf7\u8f93\u5165\u7ec4\u540d\u79f0",
					"\u65b0\u5efa\u670d\u52a1\u7ec4",
					new NullValueValidator());
			if (dialog.open() == Window.OK) {
				// The name is trimmed, so "  Billing " is stored as "Billing".
				String name = dialog.getValue().trim();

				try {
					ServiceGroup group = new ServiceGroup(name);
					// The group is saved through DataDAO before it joins the viewer input, so if
					// the save throws, the list is left unchanged and only the error dialog
					// appears.
					DataDAO.save(group);

					// The viewer input is used as a mutable list of groups; the new group is added
					// to it directly, and refresh() then redraws the tree.
					List<ServiceGroup> inputData = (List<ServiceGroup>) itemsView
							.getViewer().getInput();
					inputData.add(group);
					itemsView.refresh();
					itemsView.setSelServiceIcon();
				} catch (Exception e) {
					e.printStackTrace();
					MessageDialog.openError(null, "\u9519\u8bef",
							"\u589e\u52a0\u670d\u52a1\u7ec4\u51fa\u9519");
				}
			}
		}
	}

	private class AddServiceAction extends Action {
		public AddServiceAction() {
			ImageDescriptor imageDesc = Activator
					.getImageDescriptor("/icons/new_service.gif");//$NON-NLS-1$
			setImageDescriptor(imageDesc);
			setText("\u6dfb\u52a0\u670d\u52a1\u9879");
		}

		public void run() {

			ITreeEntry entry = itemsView.getSelTreeEntry();
			// Only a ServiceGroup can receive a service; any other selection, including none, just
			// shows an information dialog.
			if (entry instanceof ServiceGroup) {

				ServiceAddDialog dialog = new ServiceAddDialog(null,
						ServiceAddDialog.SERVICE_TYPE);
				if (dialog.open() == Window.OK) {
					String name = dialog.getName().trim();
					String description = dialog.getDescription().trim();

					try {
						// The service gets the group in its constructor, is added to the group's
						// children, and then also has its parent set to that group.
						ServiceItem service = new ServiceItem(name, entry);
						service.setDescription(description);
						entry.addChildren(service);
						service.setParent(entry);
						itemsView.refresh();
						itemsView.setSelServiceIcon();
					} catch (Exception e) {
						e.printStackTrace();
						MessageDialog.openError(null, "\u9519\u8bef",
								"\u589e\u52a0\u670d\u52a1\u51fa\u9519");
					}
				}
			} else {
				MessageDialog.openInformation(null, "\u6dfb\u52a0\u4f4d\u7f6e",
						"\u8bf7\u9009\u62e9\u4e00\u4e2a\u8981\u6dfb\u52a0\u5230\u7684\u670d\u52a1\u7ec4");
			}
		}
	}

	private class AddServiceParamAction extends Action {
		public AddServiceParamAction() {
			ImageDescriptor imageDesc = Activator
					.getImageDescriptor("/icons/new_param.gif");//$NON-NLS-1$
			setImageDescriptor(imageDesc);
			setText("\u6dfb\u52a0\u670d\u52a1\u53c2\u6570");
		}

		public void run() {

			ITreeEntry entry = itemsView.getSelTreeEntry();
			if (entry instanceof ServiceParamGroup) {
				ServiceAddDialog dialog;
				int type;
				// The parameter group's ID picks the kind: ID 0 opens the input-parameter dialog
				// and gives type 0, while any other ID, such as 1, opens the output-parameter
				// dialog and gives type 1.
				if (((ServiceParamGroup) entry).getID() == 0) {
					dialog = new ServiceAddDialog(null, ServiceAddDialog.SERVICE_INPUT_PARAM_TYPE);
					type = 0;
				} else {
					dialog = new ServiceAddDialog(null, ServiceAddDialog.SERVICE_OUTPUT_PARAM_TYPE);
					type = 1;
				}

				if (dialog.open() == Window.OK) {
					String name = dialog.getName().trim();
					String description = dialog.getDescription().trim();
					boolean nullValue = dialog.isNullValue();

					// A parameter marked as null value gets a null name, and an empty description
					// becomes "<NULL>"; ParamConfigView later disables its table for such
					// null-named items.
					if (nullValue) {
						name = null;
						if (description.length() == 0) {
							description = "<NULL>";//$NON-NLS-1$
						}
					}

					try {
						ParamItem item = new ParamItem(name);
						item.setDescription(description);
						item.setType(type);
						// The parameter is attached to the parent of the selected parameter group,
						// not to the group itself, and its parent is set to that same entry.
						entry.getParent().addChildren(item);
						item.setParent(entry.getParent());
						itemsView.refresh();
						itemsView.setSelServiceIcon();
					} catch (Exception e) {
						e.printStackTrace();
						MessageDialog.openError(null, "\u9519\u8bef",
								"\u589e\u52a0\u670d\u52a1\u53c2\u6570\u51fa\u9519");
					}
				}
			} else {
				MessageDialog
						.openInformation(
								null,
								"\u6dfb\u52a0\u4f4d\u7f6e",
								"\u8bf7\u9009\u62e9\u670d\u52a1\u53c2\u6570\u8981\u6dfb\u52a0\u5230\u7684\u670d\u52a1\u4f4d\u7f6e\uff08\u8f93\u5165\u9879\u6216\u8f93\u51fa\u9879\uff09");
			}
		}
	}

	private class DeleteItemAction extends Action {
		public DeleteItemAction() {
			ImageDescriptor imageDesc = Activator
					.getImageDescriptor("/icons/delete.gif");//$NON-NLS-1$
			setImageDescriptor(imageDesc);
			setText("\u5220\u9664");
		}

		public void run() {

			ITreeEntry entry = itemsView.getSelTreeEntry();
			if (entry == null) {
				return;
			}

			// The confirmation text names the entry by its description when one exists, otherwise
			// by its name.
			String itemName = entry.getDescription() != null ? entry
					.getDescription() : entry.getName();

			// 弹出确认框，如果要删除的是组，则其下属所有的服务项都要被删除
			if (entry instanceof ServiceGroup) {
				boolean ok = MessageDialog
						.openQuestion(
								null,
								"\u786e\u8ba4\u5220\u9664",
								"\u786e\u8ba4\u8981\u5220\u9664\u8be5\u7ec4:\u2018" + itemName
										+ "\u2019,\u5176\u4e0b\u7684\u6240\u6709\u670d\u52a1\u9879\u90fd\u5c06\u88ab\u5220\u9664\u3002");
				if (ok) {
					List<ServiceGroup> inputData = (List<ServiceGroup>) itemsView
							.getViewer().getInput();
					// A group is taken out of the viewer input list and also deleted through
					// DataDAO; its services go with it.
					inputData.remove(entry);
					DataDAO.delete(entry);
					itemsView.refresh();
					itemsView.setSelServiceIcon();
				}
			} else if (entry instanceof ServiceItem) {
				boolean ok = MessageDialog.openQuestion(
						null,
						"\u786e\u8ba4\u5220\u9664",
						"\u786e\u8ba4\u8981\u5220\u9664\u8be5\u670d\u52a1:" + itemName);
				if (ok) {
					// The service's parent is found through the tree widget: the data of the first
					// selected TreeItem's parent item, whose child collection then loses the
					// entry.
					TreeItem[] items = itemsView.getViewer().getTree()
							.getSelection();
					if (items != null && items.length > 0) {
						TreeItem item = items[0];
						ITreeEntry<ServiceGroup> parent = (ITreeEntry<ServiceGroup>) item
								.getParentItem().getData();
						parent.getCollectionAsChildren().remove(entry);
						itemsView.refresh();
						itemsView.setSelServiceIcon();
					}
				}
			} else if (entry instanceof ParamItem) {
				boolean ok = MessageDialog.openQuestion(
						null,
						"\u786e\u8ba4\u5220\u9664",
						"\u786e\u8ba4\u8981\u5220\u9664\u8be5\u670d\u52a1\u53c2\u6570:" + itemName);
				if (ok) {
					// The parameter's parent is cast to ServiceItem, and removal goes through that
					// service's parameter list.
					ServiceItem parent = (ServiceItem) entry.getParent();
					parent.getServiceParams().remove(entry);
					itemsView.refresh();
					itemsView.setSelServiceIcon();
				}
			}
		}
	}

	/*
	 * 根据当前选中的节点类型调整各动作的可用状态
	 */
	void handleActionEnable() {
		// All states are reset first and then raised by type. A ServiceGroup gets add-service and
		// delete; a ServiceParamGroup gets add-parameter with delete off; any other entry gets
		// delete only. addServiceGroupAction is not touched here.
		deleteItemAction.setEnabled(true);
		addServiceAction.setEnabled(false);
		addServiceParamAction.setEnabled(false);

		ITreeEntry entry = itemsView.getSelTreeEntry();
		if (entry instanceof ServiceGroup) {
			addServiceAction.setEnabled(true);
		} else if (entry instanceof ServiceParamGroup) {
			addServiceParamAction.setEnabled(true);
			deleteItemAction.setEnabled(false);
		}
	}

}
