/*
 * An exception whose text is looked up and formatted from a resource bundle each time it is read,
 * rather than fixed when it is built. getMessage(Locale) loads the bundle through
 * getResourceBundle, retries in English, and takes the pattern from the bundle or else from the
 * plain superclass message. The pattern is formatted with MessageFormat, and
 * constructFallbackMessage supplies the text when there is no pattern or formatting fails.
 */
package com.ralnoro.text;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * LocalizableException provides an enhanced message to provide localized
 * Exception message functionality.
 * <p>
 * The LocalizableException uses a message bundle name, message resource, and
 * optional arguments to format the message.
 * <p>
 * By extending LocalizableException (or one of its derivatives), applications
 * can create localized message functionality in a consistent way.
 */

public class LocalizableException extends Exception {
	/**
	 * Lookup state read by every getMessage call; it stays null until set by a setter or the
	 * four-argument constructor.
	 */
	private String bundleName;
	private String resourceName;
	private Object[] messageArguments;
	private ClassLoader classLoader;

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(ClassLoader _classLoader) {
		classLoader = _classLoader;
	}

	/**
	 * With nothing set, both bundle loads fail on the null name, so getMessage returns "null: null
	 * Parameters ".
	 */
	public LocalizableException() {

	}

	public LocalizableException(String message) {
		super(message);
	}

	/**
	 * No superclass message is passed, so the text comes only from the bundle or from the
	 * fallback.
	 */
	public LocalizableException(String bundleName, String resourceName,
			Object[] args, ClassLoader classLoader) {
		setMessage(bundleName, resourceName, args, classLoader);
	}

	public LocalizableException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String _bundleName) {
		bundleName = _bundleName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String _resourceName) {
		resourceName = _resourceName;
	}

	public Object[] getMessageArguments() {
		return messageArguments;
	}

	public void setMessageArguments(Object[] _messageArguments) {
		messageArguments = _messageArguments;
	}

	public void setMessage(String bundleName, String resourceName, Object[] args) {
		setBundleName(bundleName);
		setResourceName(resourceName);
		setMessageArguments(args);
	}

	public void setMessage(String bundleName, String resourceName,
			Object[] args, ClassLoader classLoader) {
		setBundleName(bundleName);
		setResourceName(resourceName);
		setMessageArguments(args);
		setClassLoader(classLoader);
	}

	/**
	 * Throwable's own message comes first; otherwise the result is e.g. "app.Msgs: E1", with
	 * "null" for an unset part.
	 */
	protected String getDefaultMessage() {
		if (super.getMessage() != null)
			return super.getMessage();

		return getBundleName() + ": " + getResourceName();
	}

	@Override
	public String getMessage() {
		return getMessage(Locale.getDefault());
	}

	public String getMessage(Locale locale) {
		ResourceBundle bundle;

		bundle = getResourceBundle(locale);

		// A null bundle means the load failed, so English is tried before giving up.
		if (null == bundle) {
			bundle = getResourceBundle(Locale.ENGLISH);
		}

		String format = null;
		String message = null;

		if (null != bundle) {
			try {
				format = bundle.getString(getResourceName());
			} catch (MissingResourceException e) {
			}
		}

		// Without a bundle pattern the plain message is used; it is treated as a pattern only once
		// arguments are set.
		if (null == format) {
			format = super.getMessage();
			// a plain message text without arguments is no pattern, and is given as it is
			if (null != format && null == messageArguments)
				return format;
		}

		if (null != format) {
			try {
				MessageFormat msgFmt = new MessageFormat(format);
				Format[] formats = msgFmt.getFormats();
				int nArgs = (null == messageArguments ? 0 : messageArguments.length);
				// More arguments than format elements, e.g. "Saved {0}" with two arguments, gives
				// the fallback text instead.
				if (formats.length < nArgs) {
					message = constructFallbackMessage();
				} else {
					// A null or short argument array leaves the unfilled placeholders, such as
					// "{1}", unchanged in the output.
					message = msgFmt.format(messageArguments,
							new StringBuffer(), null).toString();
				}
			} catch (IllegalArgumentException ex) {
				// A malformed pattern, or an argument its format element rejects, makes
				// MessageFormat throw this exception.
				message = constructFallbackMessage();
			}
		} else {
			message = constructFallbackMessage();
		}
		return message;
	}

	/**
	 * Uses the stored class loader when one is set; a null bundle name or a missing bundle gives
	 * null.
	 */
	private ResourceBundle getResourceBundle(Locale locale) {
		ResourceBundle bundle = null;

		try {
			if (getClassLoader() != null) {
				bundle = ResourceBundle.getBundle(getBundleName(), locale,
						getClassLoader());
			} else {
				bundle = ResourceBundle.getBundle(getBundleName(), locale);
			}
		} catch (NullPointerException | MissingResourceException e) {
		}

		return bundle;
	}

	/**
	 * Builds e.g. "app.Msgs: E1 Parameters 5 x" from arguments {5, "x"}; with no arguments it ends
	 * in "Parameters ".
	 */
	private String constructFallbackMessage() {
		StringBuffer buf = new StringBuffer();

		buf.append(getBundleName());
		buf.append(": ");
		buf.append(getResourceName());
		buf.append(" Parameters ");
		Object[] args = getMessageArguments();
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (i != 0) {
					buf.append(" ");
				}
				buf.append(String.valueOf(args[i]));
			}
		}

		return buf.toString();
	}
}
