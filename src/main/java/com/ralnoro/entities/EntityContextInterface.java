/*
 * Holds fixed string names for programming contexts (Java, JavaScript, COM, CORBA, servlet and two
 * panel kinds), which callers compare against or pass along.
 */
package com.ralnoro.entities;

/**
 * This interface provides interface constants for identifying your
 * programming context in your use of the entities interfaces.
 *
 */
public interface EntityContextInterface {
	static final public String JAVA_CONTEXT = "Java";
	static final public String JAVASCRIPT_CONTEXT = "JavaScript";
	static final public String COM_CONTEXT = "COM";
	static final public String CORBA_CONTEXT = "CORBA";
	static final public String SERVLET_CONTEXT = "Servlet";
	static final public String JAVA_PANEL_CONTEXT = "JavaPanel";
	static final public String JSP_PANEL_CONTEXT = "JSPPanel";
}
