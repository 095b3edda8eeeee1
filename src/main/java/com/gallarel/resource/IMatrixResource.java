/*
 * Any resource that can convert itself back to a MatrixResourceInfo.
 */
package com.gallarel.resource;

import Matrix.MatrixResourceInfo;

public interface IMatrixResource {

	MatrixResourceInfo toResourceInfo();
}
