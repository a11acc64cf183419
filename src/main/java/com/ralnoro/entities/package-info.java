/**
 * Applies code-policy annotations for code set and scope to this package.
 */
@CodeSet("sas.platform")
@SASScope("ALL")
package com.ralnoro.entities;

import com.ralnoro.codepolicy.CodeSet;
import com.ralnoro.codepolicy.SASScope;
