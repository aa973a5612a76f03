/*
 * Wraps Spring's HibernateTemplate for generic persistence: insert, update, saveOrUpdate and
 * delete of single objects, lookup by string id, and HQL queries with optional named parameters
 * and paging. Every query method runs inside a HibernateCallback, so the template supplies the
 * session. The count methods build on findAll by putting "select count(*)" in front of an HQL body
 * that starts at its from clause. A session factory must be set through HibernateDaoSupport before
 * any call, because every method goes through getHibernateTemplate.
 */
package com.syvedex.pms.service.tools.entity.data;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BaseDAO extends HibernateDaoSupport {


	public BaseDAO() {
	}

	/**
	 * 从数据库删除数据对象
	 * 
	 * @param object
	 *            被删除的数据对象
	 */
	public void delete(final Object object) {
		getHibernateTemplate().delete(object);
	}

	/**
	 * 逐个删除列表中的数据对象，列表为空时不做任何操作
	 * 
	 * @param objects
	 *            要删除的数据对象的List
	 */
	protected void delete(final List objects) {
		// A null or empty list returns without using the template; otherwise each element is
		// deleted in list order through the same template.
		if (objects != null && objects.size() > 0) {
			HibernateTemplate session = getHibernateTemplate();
			for (int i = 0; i < objects.size(); i++) {
				session.delete(objects.get(i));
			}
		} else {
			return;
		}
	}

	/**
	 * 根据主键值取到相应的持久对象
	 * 
	 * @param cls
	 *            要取的实体的数据对象类
	 * @param id
	 *            实体的主键的值
	 * @return 主键对相应的持久对象
	 */
	public Object findById(final Class cls, final String id) {
		// Hibernate's get returns null when no row has this id.
		return getHibernateTemplate().get(cls, id);
	}

	/**
	 * 只保存数据对象到数据库
	 * 
	 * @param object
	 *            被保存的数据对象
	 */
	public void insert(final Object object) {
		getHibernateTemplate().save(object);
	}

	public void saveOrUpdate(final Object object) {
		getHibernateTemplate().saveOrUpdate(object);
	}

	public void update(final Object object) {
		getHibernateTemplate().update(object);
	}
    
	/**
	 * 按分页和参数查询hibernate中得对象
	 * 
	 * @param queryString
	 *            HQL语句
	 * 
	 * @param parameters
	 *            HQL的参数，数组值按参数列表设置
	 * 
	 * @return 对应于查询语句的对象列表
	 */
	public List find(final String queryString,final Map parameters,final int first,final int max) {

		// Every key in parameters is bound as a named HQL parameter, so the map must be non-null
		// and each value non-null, since getClass is called on it. Array values must be object
		// arrays, because they are cast to Object[] and bound as a list, for example for "in
		// (:ids)".
		return getHibernateTemplate().executeFind(new HibernateCallback() {

			public Object doInHibernate(Session s) throws HibernateException {
				Query query = s.createQuery(queryString);
				Iterator itor = parameters.keySet().iterator();
				while (itor.hasNext()) {
					String key = (String) itor.next();
					Object obj = parameters.get(key);
					if (obj.getClass().isArray())
					{
						query.setParameterList(key, (Object[])obj);
					}
					else query.setParameter(key, obj);

				}
				// first is a zero-based row offset and max is a row limit, so first=20 with max=10
				// returns the 21st to 30th matching rows.
				query.setFirstResult(first);
				query.setMaxResults(max);				
				return query.list();
			}

		});
	}

	/**
	 * 按分页查询hibernate中得对象
	 * 
	 * @param queryString
	 *            HQL语句
	 * 
	 * @return 对应于查询语句的对象列表
	 */
	public List find(final String queryString,final int first,final int max) {

		return getHibernateTemplate().executeFind(new HibernateCallback() {

			public Object doInHibernate(Session s) throws HibernateException {
				Query query = s.createQuery(queryString);
				query.setFirstResult(first);
				query.setMaxResults(max);				
				return query.list();
			}

		});
	}  
	
	
	
	/**
	 * 根据查询得到对象的总个数
	 * 
	 * @param queryString
	 *            不含select部分的查询语句
	 * @return 所有对象的总个数
	 */
	public int getObjectsTotalNumber(String queryString) {
		// queryString must begin at its from clause: "from Foo objs where objs.a = 1" becomes
		// "select count(*) from Foo objs where objs.a = 1", whose single row holds the count.
		queryString = "select count(*) " + queryString;
		List results = findAll(queryString);
		// Hibernate returns count(*) as a Long.
		return ((Number) results.get(0)).intValue();
	}
	
	/**
	 * 根据查询得到对象的总个数
	 * 
	 * @param queryString
	 *            不含select部分的查询语句
	 * @return 所有对象的总个数
	 */
	public int getObjectsTotalNumber(String queryString,Map parameters) {
		// Uses the same prefixing as the one-argument form, and binds parameters as findAll does,
		// so the same non-null and array rules apply.
		queryString = "select count(*) " + queryString;
		List results = findAll(queryString,parameters);
		return ((Number) results.get(0)).intValue();
	}	
    
    public int getObjectsTotalNumber(Class cls){
    	// The fully qualified class name serves as the HQL entity name with alias objs, so the
    	// count covers every persisted row of that class.
    	String queryString ="from "+cls.getName()+" objs ";
    	return getObjectsTotalNumber(queryString);
    }

    public List findAll(String queryString){
    	
        // There is no paging and no parameters here, so the whole result set is loaded into one
        // list.
        return getHibernateTemplate().executeFind(new HibernateCallback(){

    		public Object doInHibernate(Session s) throws HibernateException {
    			Query query = s.createQuery(queryString);
    			return query.list();
    		}

    		}
    	);    	
    }

    @SuppressWarnings("unchecked")
	public List findAll(String queryString,final Map parameters){
    	
        // Binds named parameters the same way as the paged find but sets no first result or max
        // results, so all matching rows are returned.
        return getHibernateTemplate().executeFind(new HibernateCallback(){

    		public Object doInHibernate(Session s) throws HibernateException {
    			Query query = s.createQuery(queryString);
        		Iterator itor = parameters.keySet().iterator();
        		while (itor.hasNext())
        		{
        			String key = (String)itor.next();
        			Object obj = parameters.get(key);
        			if (obj.getClass().isArray())
        			{
        				query.setParameterList(key, (Object[])obj);
        			}
        			else query.setParameter(key, obj);
        			
        		}    			
    			return query.list();
    		}

    		}
    	);    	
    }    
    
    public List getAllObjects(Class cls){
    	String queryString = "from "+cls.getName()+" objs ";
    	return findAll(queryString);
    }

    
	protected List executeQuery(final Query query)
	{
        // The caller builds the Query on its own session. The callback ignores the session it is
        // handed and only lists that query, while the template translates any HibernateException.
        return(List)getHibernateTemplate().execute(new HibernateCallback(){
            public Object doInHibernate(Session session)
                throws HibernateException
            {
                return query.list();
            }
		});
	}
	
	protected List executeQuery(final String queryString,final Map parameters){
    	
        // Gives subclasses the same parameter binding as findAll(String, Map).
        return getHibernateTemplate().executeFind(new HibernateCallback(){

    		public Object doInHibernate(Session s) throws HibernateException {
    			Query query = s.createQuery(queryString);
        		Iterator itor = parameters.keySet().iterator();
        		while (itor.hasNext())
        		{
        			String key = (String)itor.next();
        			Object obj = parameters.get(key);
        			if (obj.getClass().isArray())
        			{
        				query.setParameterList(key, (Object[])obj);
        			}
        			else query.setParameter(key, obj);
        			
        		}    			
    			return query.list();
    		}

    		}
    	);    	
	}    
	protected int getQueryResultNumber(Query counterQuery)
	{
		// counterQuery must return at least one row, and its first value must be a number.
		return ((Number)executeQuery(counterQuery).get(0)).intValue();
	}

	public static void main(String[] args) throws Exception{

	}

}
