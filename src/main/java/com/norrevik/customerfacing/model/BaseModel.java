/*
 * Empty base class that makes every model extending it Serializable.
 */
package com.norrevik.customerfacing.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

}
