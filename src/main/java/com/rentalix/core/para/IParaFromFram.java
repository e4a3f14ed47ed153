/*
 * Self-bounded interface whose single member, reset(), is required of every parameter object kept
 * by InstParaManage.
 */
package com.rentalix.core.para;

public interface IParaFromFram<T extends IParaFromFram<T>>{
	public void	reset();
}
