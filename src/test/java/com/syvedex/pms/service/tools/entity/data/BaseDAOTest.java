/*
 * Checks that getObjectsTotalNumber counts groups saved through insert, using the session factory
 * from the Spring context.
 */
package com.syvedex.pms.service.tools.entity.data;

import static org.junit.Assert.assertEquals;

import com.syvedex.common.SpringApplicationContextFactory;
import com.syvedex.pms.service.tools.entity.ServiceGroup;

import org.hibernate.SessionFactory;
import org.junit.Test;

public class BaseDAOTest {

	@Test
	public void totalNumberCountsTheSavedGroups() {
		BaseDAO dao = new BaseDAO();
		dao.setSessionFactory((SessionFactory) SpringApplicationContextFactory
				.getApplicationContext().getBean("sessionFactory"));
		// Counting relative to the starting total lets rows from earlier runs remain. nanoTime
		// gives each name a distinct suffix.
		int before = dao.getObjectsTotalNumber(ServiceGroup.class);
		dao.insert(new ServiceGroup("count-a-" + System.nanoTime()));
		dao.insert(new ServiceGroup("count-b-" + System.nanoTime()));

		assertEquals(before + 2, dao.getObjectsTotalNumber(ServiceGroup.class));
	}
}
