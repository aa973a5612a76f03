/*
 * An empty interface that declares no constants or methods.
 */
package com.syvedex.pms;

public interface ICommandIds {

}
