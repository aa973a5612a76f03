/*
 * Offers two check-box toolbar buttons, simple output and detailed output, that work as a pair so
 * that at most one stays checked. getCheckedState reports the choice as one of ResultConsole's
 * output-mode constants. fillActionBars must run first: it places both buttons at the front of the
 * given toolbar, checks the simple one and clears the other. Each button's run passes itself to
 * setCheckedState, which unchecks every other button in the pair.
 */
package com.syvedex.pms.service.tools;

import com.syvedex.pms.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;

/**
 * 设置显示模式代理
 * 
 */
class ResultConsoleActionGroup extends ActionGroup {

	// 简单输出
	private Action simpleAction = new SimpleAction();
	// 详细输出
	private Action detailedAction = new DetailedAction();

	/**
	 * 返回当前选择的状态
	 * 
	 * @return 当前选择的状态
	 */
	public String getCheckedState() {
		if (simpleAction.isChecked()) {
			return ResultConsole.SIMPLE_OUTPUT;
		} else if (detailedAction.isChecked()) {
			return ResultConsole.DETAILED_OUTPUT;
		} else {
			// When neither button is checked, for example after the user unticks the checked one,
			// the mode counts as simple output.
			return ResultConsole.SIMPLE_OUTPUT;
		}

	}

	class DetailedAction extends Action {
		// 设置选择详细输出的事件
		public DetailedAction() {

			super("详细输出", Action.AS_CHECK_BOX);
			ImageDescriptor imageDesc = Activator
					.getImageDescriptor("/icons/detailedOutput.gif");
			setImageDescriptor(imageDesc);
		}

		public void run() {
			super.run();
			setCheckedState(this);
		}
	}

	class SimpleAction extends Action {
		// 设置选择简单输出的事件
		public SimpleAction() {
			super("简要输出", Action.AS_CHECK_BOX);
			ImageDescriptor imageDesc = Activator
					.getImageDescriptor("/icons/simpleOutput.gif");
			setImageDescriptor(imageDesc);
		}

		public void run() {
			super.run();
			setCheckedState(this);
		}
	}

	public ResultConsoleActionGroup() {

	}

	public void fillActionBars(IActionBars actionBars) {
		if (actionBars == null) {
			return;
		}
		// 获取工具栏
		IToolBarManager toolBar = actionBars.getToolBarManager();
		// 去掉系统自带按钮
		IContributionItem[] item = toolBar.getItems();
		// Both indices come from the array read before this removal, so the three inserts below go
		// ahead of the former first item. The toolbar then starts with simple, detailed,
		// separator.
		toolBar.remove(item[item.length - 1]);
		// 添加输出模式按钮
		toolBar.insertBefore(item[0].getId(), simpleAction);
		toolBar.insertBefore(item[0].getId(), detailedAction);
		toolBar.insertBefore(item[0].getId(), new Separator());

		simpleAction.setChecked(true);
		setCheckedState(simpleAction);
		super.fillActionBars(actionBars);
	}

	/**
	 * 根据需要来设定新的状态
	 * 
	 * @param action
	 *            操作映象
	 */
	private void setCheckedState(Action action) {
		// The passed action is compared by identity. It keeps whatever check state its own run
		// left, and only the other one is forced off.
		List<Action> actions = new ArrayList<Action>();
		actions.add(simpleAction);
		actions.add(detailedAction);

		for (int i = 0; i < actions.size(); i++) {
			Action act = actions.get(i);
			if (act != action) {
				act.setChecked(false);
			}
		}
	}

	public void updateActionBars() {
		super.updateActionBars();
	}

}
