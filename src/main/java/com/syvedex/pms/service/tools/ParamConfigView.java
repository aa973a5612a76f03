/*
 * Shows and edits the attributes of the ParamItem selected in ItemsView. A page selection listener
 * reacts only to that part: it first saves pending edits of the previous item, then puts the new
 * item's attribute values into a two-column table and shows its description and name in header
 * labels. Only the value column is editable. Typing in it marks the view dirty and puts a "*"
 * before the part name, and doSave clears that mark after calling curParamItem.refreshProperty().
 * createPartControl builds the widgets before adding the listener, so the listener can always use
 * them.
 */
package com.syvedex.pms.service.tools;

import com.swtdesigner.SWTResourceManager;
import com.syvedex.khfw.service.ServiceDataItem;
import com.syvedex.pms.service.tools.entity.ITreeEntry;
import com.syvedex.pms.service.tools.entity.ParamItem;

import java.util.Collection;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * 参数配置信息显示区
 * 
 */
public class ParamConfigView extends ViewPart {

	/**
	 * The view ID is the fully qualified class name.
	 */
	public static final String ID = ParamConfigView.class.getName();//$NON-NLS-1$

	private Table table;

	/**
	 * 增加表格内容提供者
	 */
	public class TableViewerContentProvider implements IStructuredContentProvider {
		/**
		 * 输入为集合时返回其元素数组，否则返回空数组
		 */
		public Object[] getElements(Object element) {
			// Any input that is not a Collection, null included, gives an empty table.
			if (element instanceof Collection)
				return ((Collection) element).toArray();
			else {
				return new Object[0];
			}
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
	}

	/**
	 * 增加表格标签提供者
	 */
	public class TableViewerLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int col) {
			return null;
		}

		public String getColumnText(Object element, int col) {
			// Rows are cast to ServiceDataItem, so the values of the ParamItem's attribute map
			// must be of that type. Column 0 combines name, type and length: name "code", type
			// "CHAR" and length "10" show as "code  CHAR(10)".
			ServiceDataItem item = (ServiceDataItem) element;
			if (col == 0) {
				return item.getName() + "  " + item.getType() + "("
						+ item.getLengthDescription() + ")";
			} else if (col == 1) {
				return item.getValue();
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * 增加单元格更改者
	 * 
	 */
	public class CellModifier implements ICellModifier {
		private TableViewer tv;

		public CellModifier(TableViewer tv) {
			this.tv = tv;
		}

		public boolean canModify(Object element, String property) {
			// Every cell reports as modifiable, but column 0 has no cell editor, so only the value
			// column is actually edited.
			return true;
		}

		public Object getValue(Object element, String property) {
			ServiceDataItem item = (ServiceDataItem) element;
			if (property.equals("value")) {//$NON-NLS-1$
				// A null value is given to the text editor as "" because TextCellEditor works on
				// strings.
				return item.getValue() == null ? "" : item.getValue();//$NON-NLS-1$
			} else {
				throw new RuntimeException("\u9519\u8bef\u7684\u5217\u522b\u540d:" + property);
			}
		}

		public void modify(Object element, String property, Object value) {
			// JFace passes the TableItem here rather than the model element, so the
			// ServiceDataItem is taken from the item's data.
			TableItem tbItem = (TableItem) element;
			ServiceDataItem dataItem = (ServiceDataItem) tbItem.getData();

			if (property.equals("value")) {//$NON-NLS-1$
				String newValue = (String) value;
				// A blank or whitespace-only entry stores null, so clearing a cell resets the
				// value instead of saving "".
				if (newValue.trim().length() == 0) {
					dataItem.setValue(null);
				} else {
					dataItem.setValue(newValue);
				}

				// Passing null properties re-renders the whole row for this item.
				tv.update(dataItem, null);
			} else {
				throw new RuntimeException("\u9519\u8bef\u7684\u5217\u522b\u540d:" + property);
			}
		}
	}

	private Label labDesc;
	private Label labName;
	TableViewer tableViewer;
	/**
	 * Set by any change in the value editor's text and cleared only by doSave.
	 */
	private boolean dirty = false;
	/**
	 * The item whose attributes the table currently shows; doSave refreshes it before a new
	 * selection replaces it.
	 */
	private ParamItem curParamItem;
	private ISelectionListener selectionListener;

	public ParamConfigView() {
	}

	private void addSelectionListener() {
		selectionListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
				String partId = part.getSite().getId();
				// Selections from other parts are ignored; only the first selected element is
				// used, and the selection is cast to StructuredSelection.
				if (ItemsView.ID.equals(partId)) {
					ITreeEntry entry = (ITreeEntry) ((StructuredSelection) selection)
							.getFirstElement();
					if (entry == null) {
						return;
					}
					
					if(!(entry instanceof ParamItem)) {
						return;
					}
					
					// Saving happens before curParamItem is reassigned, so pending edits are
					// applied to the item they were made on.
					doSave();
					curParamItem = (ParamItem) entry;
					
					try {
						// A parameter with a null name has no attributes to show, so its table is
						// disabled and emptied.
						if (entry.getName() != null) {
							Map map = ((ParamItem) entry).getAttributes();
							tableViewer.setInput(map.values());
							table.setEnabled(true);
						} else {
							table.setEnabled(false);
							table.clearAll();
						}

						labDesc.setText(entry.getDescription() != null ? entry
								.getDescription() : "");//$NON-NLS-1$
						labName.setText(entry.getName() != null ? entry
								.getName() : "");//$NON-NLS-1$
					} catch (Exception e) {
						// On any failure the error message is shown and the table is disabled and
						// emptied, but the header labels are still filled in.
						MessageDialog.openError(null,
								"\u9519\u8bef\u53d1\u751f", e
										.getMessage());
						table.setEnabled(false);
						table.clearAll();
						labDesc
								.setText(entry.getDescription() != null ? entry
										.getDescription()
										: "");//$NON-NLS-1$
						labName.setText(entry.getName() != null ? entry.getName()
								: "");//$NON-NLS-1$
					}
				}
			}
		};
		getSite().getPage().addSelectionListener(selectionListener);
	}

	/**
	 * The page outlives the view, so the listener is taken off it when the view goes.
	 */
	@Override
	public void dispose() {
		getSite().getPage().removeSelectionListener(selectionListener);
		super.dispose();
	}

	/**
	 * Create contents of the view part.
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 1;
		composite.setLayout(gridLayout);

		Composite headerComposite = new Composite(composite, SWT.NONE);
		GridLayout headerLayout = new GridLayout(2, false);
		headerLayout.marginWidth = 15;
		headerComposite.setLayout(headerLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gridData.minimumHeight = -1;
		headerComposite.setLayoutData(gridData);
		
		Label labDescCaption = new Label(headerComposite, SWT.NONE);
		labDescCaption.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false,
				1, 1));
		labDescCaption.setFont(SWTResourceManager.getFont("宋体", 10, SWT.BOLD));
		labDescCaption.setBounds(0, 0, 54, 12);
		labDescCaption.setText("\u540d\u79f0:");
		
		labDesc = new Label(headerComposite, SWT.NONE);
		GridData labDescData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labDescData.widthHint = 70;
		labDesc.setLayoutData(labDescData);
		labDesc.setFont(SWTResourceManager.getFont("宋体", 10, SWT.BOLD));
		labDesc.setBounds(0, 0, 54, 12);
		labDesc.setText("");//$NON-NLS-1$
		
		Label labNameCaption = new Label(headerComposite, SWT.NONE);
		labNameCaption.setFont(SWTResourceManager.getFont("宋体", 10, SWT.BOLD));
		labNameCaption.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		labNameCaption.setText("\u53c2\u6570:");
		
		labName = new Label(headerComposite, SWT.NONE);
		GridData labNameData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labNameData.widthHint = 100;
		labName.setLayoutData(labNameData);
		labName.setFont(SWTResourceManager.getFont("宋体", 10, SWT.BOLD));
		labName.setText("");//$NON-NLS-1$
		
		Composite tableComposite = new Composite(composite, SWT.NONE);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true,
				1, 1));
		tableComposite.setLayout(new FillLayout(SWT.HORIZONTAL));

		tableViewer = new TableViewer(tableComposite, SWT.BORDER
				| SWT.FULL_SELECTION | SWT.SINGLE);
		table = tableViewer.getTable();
		table.setHeaderVisible(true);

		// 初始化表
		initTable();
		// 为视图对象增加消息处理
		addSelectionListener();
	}

	/**
	 * 为表格增加相应的列
	 */
	@SuppressWarnings("unchecked")//$NON-NLS-1$
	private void initTable() {
		table.setLinesVisible(true);

		TableLayout layout = new TableLayout();
		table.setLayout(layout);

		// Weights 18 and 60 split the width: the name column gets about 23% (18/78) and the value
		// column about 77%.
		layout.addColumnData(new ColumnWeightData(18));
		TableColumn col = new TableColumn(table, SWT.RIGHT);
		col.setText("\u5b57\u6bb5\u540d");

		layout.addColumnData(new ColumnWeightData(60));
		col = new TableColumn(table, SWT.LEFT);
		col.setText("\u503c");

		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProvider());

		// 列名，用于tableViewer.getCellEditor()时，确定第几列
		tableViewer.setColumnProperties(new String[] { "name", "value" }); //$NON-NLS-2$//$NON-NLS-1$
		CellEditor[] cellEditor = new CellEditor[2];
		cellEditor[0] = null;
		cellEditor[1] = new TextCellEditor(tableViewer.getTable());

		// 给表格设置好编辑器，并指定是哪一列
		tableViewer.setCellEditors(cellEditor);
		// 给表格设置一个修饰者
		tableViewer.setCellModifier(new CellModifier(tableViewer));

		// The listener goes on the editor's own Text control, so each change of the typed text
		// marks the view dirty.
		Text text = (Text) cellEditor[1].getControl();
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dirty = true;
				refreshPartName();
			}
		});
	}

	private void refreshPartName() {
		// The star is added only once. "Params" becomes "*Params", and repeated calls leave it
		// unchanged; when the view is clean, the leading star is removed again.
		if (dirty) {
			if (!getPartName().startsWith("*")) {//$NON-NLS-1$
				setPartName("*" + getPartName());//$NON-NLS-1$
			}
		} else {
			if (getPartName().startsWith("*")) {//$NON-NLS-1$
				setPartName(getPartName().substring(1));
			}
		}
	}

	public void setFocus() {
	}

	public void doSave() {
		// Moving focus to the table ends an edit still open in the text cell editor, so its text
		// is applied before saving.
		table.forceFocus();

		// Nothing happens when no edit was made, and refreshProperty is skipped while no item has
		// been selected yet.
		if (dirty) {
			if(curParamItem!=null){
				//将tableviewer的属性list重设到ParamItem属性里
				curParamItem.refreshProperty();
			}

			dirty = false;
			refreshPartName();
		}
	}
}
