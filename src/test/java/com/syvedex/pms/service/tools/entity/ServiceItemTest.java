/*
 * Checks that a service keeps its input and output parameters in separate lists, each in the order
 * added, and that its two parameter groups file added children by group ID.
 */
package com.syvedex.pms.service.tools.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ServiceItemTest {

	@Test
	public void inputsAndOutputsAreSplitByType() {
		ServiceItem service = new ServiceItem();
		ParamItem in = new ParamItem("YH_JBXX");
		ParamItem out = new ParamItem("YH_JBXX");
		ParamItem out2 = new ParamItem("YW_YHJBXX");
		service.addOutputParam(out);
		service.addInputParam(in);
		service.addOutputParam(out2);

		assertEquals(Arrays.asList(in), service.getInputParam());
		assertEquals(Arrays.asList(out, out2), service.getOutputParam());
	}

	@Test
	public void paramGroupsZeroAndOneHoldInputsAndOutputs() {
		ServiceItem service = new ServiceItem();
		List<ServiceParamGroup> groups = service.getCollectionAsChildren();
		ServiceParamGroup inputs = groups.get(0);
		ServiceParamGroup outputs = groups.get(1);
		ParamItem in = new ParamItem("YH_JBXX");
		// The type set here does not decide where the parameter goes: group 0 passes it to
		// addInputParam, so it is listed as an input.
		in.setType(1);
		ParamItem out = new ParamItem("YH_JBXX_LS");
		inputs.addChildren(in);
		outputs.addChildren(out);

		assertEquals(2, groups.size());
		assertEquals(0, inputs.getID());
		assertEquals(1, outputs.getID());
		assertSame(service, inputs.getParent());
		assertEquals(Arrays.asList(in), inputs.getCollectionAsChildren());
		assertEquals(Arrays.asList(out), outputs.getCollectionAsChildren());
	}
}
