/*
 * Gives static, process-wide access to one Hibernate session for reading the service group tree
 * and for saving or deleting objects outside the Spring template. createServiceTreeData opens the
 * session through init when none is open. save, delete, flush and persistentAllData all use that
 * shared field, so they must run after a createServiceTreeData call. persistentAllData flushes and
 * closes the session, and the next createServiceTreeData then opens a new one. testAdd instead
 * builds a small group tree and stores it through a BaseDAO wired with the same session factory.
 */
package com.syvedex.pms.service.tools.entity.data;

import com.syvedex.common.SpringApplicationContextFactory;
import com.syvedex.pms.service.tools.entity.ParamItem;
import com.syvedex.pms.service.tools.entity.ServiceGroup;
import com.syvedex.pms.service.tools.entity.ServiceItem;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.springframework.context.ApplicationContext;

/**
 * 数据的持久化类
 */
public class DataDAO {
	
	/**
	 * Shared by every caller because it is static; it stays null until init runs, and init
	 * replaces it once it has been closed.
	 */
	private static Session session;
	
	/**
	 * 创建服务树
	 * @return 服务树数据
	 */
	public static List<ServiceGroup> createServiceTreeData(){
		init();
		String queryString = "from "+ServiceGroup.class.getName()+" objs";
		// The session stays open after the list is returned, so the loaded groups remain in it for
		// later save, delete and flush calls.
		Query query = session.createQuery(queryString);
		return query.list();
	}

	/**
	 * 在单独的事务里从数据库删除对象
	 * @param object 被删除的对象
	 */
	public static void delete(Object object){
		// Relies on a session already opened through createServiceTreeData, otherwise session is
		// null. Each delete commits in its own transaction, which is rolled back if it fails.
		Transaction tx = session.beginTransaction();
		try {
			session.delete(object);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
	}
	
	public static void flush(){
		// Pushes pending changes to the database without committing a transaction or closing the
		// session.
		session.flush();
	}
	
	private static void init(){
		ApplicationContext ac = SpringApplicationContextFactory.getApplicationContext();
		// The factory is looked up on every call, but a session is opened only when the field is
		// null or closed, so repeated calls reuse one session.
		SessionFactory sessionFactory = (SessionFactory)ac.getBean("sessionFactory");
		if(session == null || !session.isOpen())
			session = sessionFactory.openSession();
	}
	
	/**
	 * 将所有未持久化的数据持久化到硬盘
	 */
	public static void persistentAllData(){
		//将所有的数据更新到持久化
		session.flush();
		//关闭数据库连接
		session.close();
	}
	
	public static void save(Object object){
		// Has the same precondition as delete. Each save commits on its own, or is rolled back.
		Transaction tx = session.beginTransaction();
		try {
			session.save(object);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
	}	
	
	public static void main(String[] arg)
	{
		testAdd();
	}
	
	public static void testAdd(){
		// Each ParamItem gets its parent set before it is added to the service, so both sides of
		// the link are filled. The same name appears once as an input and once as an output.
		ServiceGroup sg = new ServiceGroup("test服务组");
		ServiceItem ser = new ServiceItem("DA_ZHCX_YHHH", sg);
		ParamItem pi = new ParamItem("YH_JBXX");
		pi.setParent(ser);
		ser.addInputParam(pi);
		pi = new ParamItem("YH_JBXX");
		pi.setParent(ser);
		ser.addOutputParam(pi);
		pi = new ParamItem("YH_JBXX_LS");
		pi.setParent(ser);
		ser.addOutputParam(pi);
		pi = new ParamItem("YW_YHJBXX");
		pi.setParent(ser);
		ser.addOutputParam(pi);
		sg.addChildren(ser);
		ApplicationContext ac = SpringApplicationContextFactory.getApplicationContext();
		SessionFactory sessionFactory = (SessionFactory)ac.getBean("sessionFactory");
		// A BaseDAO made with new is not wired by any container, so its session factory is set by
		// hand before use.
		BaseDAO dao = new BaseDAO();
		dao.setSessionFactory(sessionFactory);
		dao.insert(sg);
		// Reads back every stored ServiceGroup and prints how many exist after the insert.
		List results = dao.getAllObjects(ServiceGroup.class);
		System.out.println(results.size());		
		System.out.println("OK");
	}	
	
	/**
	 * 配置服务组，参数项 和 服务项的测试数据
	 * @return 测试用的服务组列表
	 */
	private static List<ServiceGroup> treeTestData(){
		// Builds two groups in memory without touching the database: the first has three services,
		// and the second has one service with no parameters.
		List<ServiceGroup> treeData = new ArrayList<ServiceGroup>();
		
		ServiceGroup group1 = new ServiceGroup("我的服务组");
		ServiceItem ser1 = new ServiceItem("DA_ZHCX_YHHH",group1);
		ser1.addInputParam(new ParamItem("YH_JBXX"));
		ser1.addOutputParam(new ParamItem("YH_JBXX"));
		ser1.addOutputParam(new ParamItem("YH_JBXX_LS"));
		ser1.addOutputParam(new ParamItem("YW_YHJBXX"));
		group1.addChildren(ser1);
		
		ServiceItem ser2 = new ServiceItem("DA_JDGL_CXJLD", group1);
		ser2.addInputParam(new ParamItem("YH_JBXX"));
		ser2.addInputParam(new ParamItem("YW_YHJLDGX"));
		ser2.addOutputParam(new ParamItem("YH_JLDXX"));
		ser2.addOutputParam(new ParamItem("YW_YHJLDXX"));
		ser2.addOutputParam(new ParamItem("YH_JLDGX"));
		ser2.addOutputParam(new ParamItem("YW_YHJLDGX"));
		group1.addChildren(ser2);
		
		ServiceItem ser3 = new ServiceItem("DA_ZHCX_CXXXXX",group1);
		// One input parameter of the third service has a null name and carries only a description.
		ParamItem param = new ParamItem(null);
		param.setDescription("<NULL>");
		ser3.addInputParam(param);
		ser3.addInputParam(new ParamItem("YH_JBXX_LS"));
		ser3.addInputParam(new ParamItem("YW_YHJBXX"));

		ser3.addOutputParam(new ParamItem("GZD_GZDXX_LS"));
		ser3.addOutputParam(new ParamItem("GZD_GZDXX"));
		
		ser3.addOutputParam(new ParamItem("YH_JBXX"));
		ser3.addOutputParam(new ParamItem("YH_DSXX"));
		ser3.addOutputParam(new ParamItem("YH_JLDXX"));
		ser3.addOutputParam(new ParamItem("YH_DJTC"));
		ser3.addOutputParam(new ParamItem("YH_JLDGX"));
		ser3.addOutputParam(new ParamItem("YH_JLDZZBD"));
		group1.addChildren(ser3);
		
		ServiceGroup group2 = new ServiceGroup("新建服务组");
		ServiceItem serviceTest = new ServiceItem("test", group2);
		group2.addChildren(serviceTest);
		
		treeData.add(group1);
		treeData.add(group2);
		return treeData;
	}
}
