/*
 * Finds the rigid rotation and translation that best map one set of paired points onto another in
 * the least-squares sense. procrustes centres both sets with columnMeans and centerData, takes the
 * SVD of their cross-covariance, and uses determinant to catch a reflection before building the
 * rotation. The translation comes from the two centroids. Residuals for each pair are printed
 * before the rotation matrix and the translation column are returned.
 */
package app.calibration;

import java.util.Arrays;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * 点集配准工具：行列式、刚体变换求解
 */
public class PointAligner {
	/**
	 * 求行列式
	 * @return
	 */
	public static double determinant(double[][] A){
		double ret;
		// Cofactor expansion along the first row, recursing on minors down to a 2x2 or 1x1 base
		// case; a 3x3 input expands into three 2x2 minors.
		if (A.length>2) {
			ret = 0;
			for (int i = 0; i < A[0].length; i++) {
				double Aij = Math.pow(-1,i);
				double[][] Mij = new double[A.length-1][A[0].length-1];
				for (int l = 0; l < Mij.length; l++) {
					for (int m = 0; m < Mij[0].length; m++) {
						// Builds the minor by dropping row 0 and column i: columns before i keep
						// their index and later ones shift left by one.
						if ( m<i ) {
							Mij[l][m] = A[l+1][m];
						} else {
							Mij[l][m] = A[l+1][m+1];
						}
					}
				}
				ret += A[0][i] * determinant(Mij) * Aij;
			}

		} else if (A.length==2) {
			ret = A[0][0] * A[1][1] - A[0][1] * A[1][0];
		}else {
			ret = A[0][0];
		}
		return ret;
	}

	/**
	 * 配准：求一组pa在坐标系a中pb的坐标，两点集最好同序
	 *<pre>
	 * 使用最小二乘算法计算刚体变换参数。
	 * 假如有多个点对，在待配准的坐标系A中坐标为pA=[xA,yA,zA]，在目标坐标系B中坐标为qB=[xB,yB,zB]。
	 * 求:
	 *     [R, t] 刚体变换，使得  R*pA+t = qB  A—>B的变换序列
	 *     qB_i = R * pA_i + t
	 *     pA_i = R_t * (qB_i-t)
	 * 即
	 *     m_i^2 = ||qBi-(R*pAi+t)||^2 \to \min
	 *     \sum_i m_i^2  \to \min
	 *     SVD
	 * </pre>
	 */
	public static RealMatrix[] procrustes(double[][] pA, double[][] qB){
		double[] ma = columnMeans(pA);
		double[] mb = columnMeans(qB);

		double[][] pA_mean = centerData(pA, ma);
		double[][] qB_mean = centerData(qB, mb);

		//中心化后的点集
		RealMatrix A = new Array2DRowRealMatrix(pA_mean);
		RealMatrix B = new Array2DRowRealMatrix(qB_mean);

		// B.transpose().transpose() is B itself, so M = Aᵀ·B, a d×d matrix for d columns; pA and
		// qB must have the same number of rows, in matching order.
		RealMatrix M = A.transpose().multiply(B.transpose().transpose());

		SingularValueDecomposition svd = new SingularValueDecomposition(M);

		RealMatrix V = svd.getV();
		RealMatrix U_t = svd.getUT();

		RealMatrix VU = V.multiply(U_t);

		double[][] VUd = VU.getData();
		//det(VU)
		double det = determinant(VUd);
		int n = V.getRowDimension();
		RealMatrix I = new Array2DRowRealMatrix(new double[n][n]);

		for (int i = 0; i < n; i++) {
			I.setEntry(i, i, 1.0);
		}
		// A negative determinant means V·Uᵀ is a reflection; negating the last diagonal entry,
		// which pairs with the smallest singular value, turns it into a proper rotation.
		if(det<0){
			I.setEntry(n - 1, n - 1, -1.0);
		}

		RealMatrix AB = V.multiply(I).multiply(U_t);

		//平移量
		RealMatrix pa = new Array2DRowRealMatrix(ma);
		// Despite its name R holds the translation, t = mean(qB) − rotation·mean(pA), as a column
		// matrix.
		RealMatrix R = new Array2DRowRealMatrix(mb).subtract(AB.multiply(pa));

		//验证
		System.out.println("计算残差 单位 m ");
		for (int i = 0; i < pA.length; i++) {
			RealMatrix A2 = new Array2DRowRealMatrix(pA[i]);
			RealMatrix B2 = new Array2DRowRealMatrix(qB[i]);
			// Residual rotation·p + t − q for each pair; it is near zero when the two sets truly
			// differ by a rigid motion.
			RealMatrix r = AB.multiply(A2).add(R).subtract(B2);
			System.out.println(Arrays.deepToString(r.getData()));
		}
		return new RealMatrix[] {
			AB, R
		};
	}

	/**
	 * 求列均值
	 * @param data
	 * @return
	 */
	public static double[] columnMeans(double[][] data){
		final int numRows = data.length;
		// Reads the width from row 0, so data needs at least one row.
		final int numCols = data[0].length;
		double[] result = new double[numCols];
		//初始化为0
		for (int i = 0; i < result.length; i++) {
			result[i] = 0;
		}
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numCols; j++) {
				result[j] += data[i][j];
			}
		}
		//求平均
		for (int i = 0; i < numCols; i++) {
			result[i] /= numRows;
		}
		return result;
	}


	/**
	 * 中心化
	 * @param data
	 * @param means
	 * @return
	 */
	public static double[][] centerData(double[][] data, double[] means){
		//拷贝一份矩阵
		final double[][] methodData = new double[data.length][data[0].length];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[0].length; j++) {
				// Writes into a new array, leaving the input unchanged.
				methodData[i][j] = data[i][j] - means[j];
			}
		}
		return methodData;
	}
}
