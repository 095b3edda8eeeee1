/*
 * An empty serializable class whose only member is a fixed serialVersionUID.
 */
package com.gallarel.model;

import java.io.Serializable;

/**
 * 系统信息
 */
public class SystemInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
}
