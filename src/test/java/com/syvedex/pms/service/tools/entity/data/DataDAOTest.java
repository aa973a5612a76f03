/*
 * Saves a group tree through DataDAO and reads it back in a separate Hibernate session, so the
 * checks see stored rows rather than the objects just saved. One test shows that removing a
 * service from its group's list deletes it and its parameter at the next flush. Another runs the
 * main and checks its output.
 */
package com.syvedex.pms.service.tools.entity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvedex.common.SpringApplicationContextFactory;
import com.syvedex.khfw.service.ServiceDataItem;
import com.syvedex.pms.service.tools.entity.ParamItem;
import com.syvedex.pms.service.tools.entity.ServiceGroup;
import com.syvedex.pms.service.tools.entity.ServiceItem;

import java.util.regex.Pattern;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import test.MainOutput;

public class DataDAOTest {

	/**
	 * Builds a DA_ZHCX_YHHH service in the group, with a YH_JBXX input whose YHBH is set and a
	 * YH_JBXX_LS output. It links each parameter to the service and the service to the group.
	 */
	private static ServiceItem service(ServiceGroup group, String yhbh) throws Exception {
		ServiceItem service = new ServiceItem("DA_ZHCX_YHHH", group);
		ParamItem in = new ParamItem("YH_JBXX");
		in.setParent(service);
		((ServiceDataItem) in.getAttributes().get("YHBH")).setValue(yhbh);
		// refreshProperty copies YHBH into the property map, as ParamItemTest shows, so the value
		// is there for the read-back check.
		in.refreshProperty();
		service.addInputParam(in);
		ParamItem out = new ParamItem("YH_JBXX_LS");
		out.setParent(service);
		service.addOutputParam(out);
		group.addChildren(service);
		return service;
	}

	private static Session openSession() {
		return ((SessionFactory) SpringApplicationContextFactory.getApplicationContext()
				.getBean("sessionFactory")).openSession();
	}

	@Test
	public void savedTreeIsReadBackWithItsValues() throws Exception {
		ServiceGroup group = new ServiceGroup("saved-" + System.nanoTime());
		service(group, "1900002465");
		// Each test calls createServiceTreeData before saving, then flushes so that the rows are
		// written before the other session reads them.
		DataDAO.createServiceTreeData();
		DataDAO.save(group);
		DataDAO.flush();

		Session session = openSession();
		try {
			ServiceGroup read = (ServiceGroup) session.get(ServiceGroup.class, group.getId());
			assertEquals(group.getName(), read.getName());
			assertEquals(1, read.getCollectionAsChildren().size());
			ServiceItem service = read.getCollectionAsChildren().get(0);
			assertEquals("DA_ZHCX_YHHH", service.getName());
			assertEquals(1, service.getInputParam().size());
			assertEquals("YH_JBXX_LS", service.getOutputParam().get(0).getName());
			ParamItem in = (ParamItem) service.getInputParam().get(0);
			// The input value survives the round trip and is read through the attributes of the
			// read-back item.
			assertEquals("1900002465",
					((ServiceDataItem) in.getAttributes().get("YHBH")).getValue());
		} finally {
			session.close();
		}
	}

	@Test
	public void serviceRemovedFromItsGroupIsDeletedAtFlush() throws Exception {
		ServiceGroup group = new ServiceGroup("removed-" + System.nanoTime());
		ServiceItem kept = service(group, "1");
		ServiceItem removed = service(group, "2");
		DataDAO.createServiceTreeData();
		DataDAO.save(group);
		DataDAO.flush();
		// Removing the service from the mapped list is the only change before the second flush,
		// which deletes it as an orphan.
		group.getCollectionAsChildren().remove(removed);
		DataDAO.flush();

		Session session = openSession();
		try {
			assertNull(session.get(ServiceItem.class, removed.getId()));
			// The removed service's first parameter row is gone as well.
			assertNull(session.get(ParamItem.class, removed.getServiceParams().get(0).getId()));
			ServiceGroup read = (ServiceGroup) session.get(ServiceGroup.class, group.getId());
			assertEquals(1, read.getCollectionAsChildren().size());
			assertEquals(kept.getId(), read.getCollectionAsChildren().get(0).getId());
		} finally {
			session.close();
		}
	}

	@Test
	public void mainPrintsACountThenOk() throws Exception {
		String printed = MainOutput.of(() -> DataDAO.main(new String[0]));
		// The pattern needs a line holding only a positive count, then one or more line breaks,
		// then a line reading OK.
		assertTrue(printed, Pattern.compile("(?m)^[1-9]\\d*\\R+OK$").matcher(printed).find());
	}
}
