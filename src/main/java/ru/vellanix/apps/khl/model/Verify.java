package ru.vellanix.apps.khl.model;

import java.io.Serializable;

/**
 * Reply of a request that only confirms success; its content is not read.
 */
public class Verify implements Serializable {
}
