/*
 * Callbacks for a data request: one takes the result, the other a failure, such as the thrown
 * exception.
 */
package cn.lorvaria.dotaartifact.webinterface;

/**
 * 数据请求的回调
 */
public interface GetDataBackcall {

	void backcall(Object option);

	void errorBackcall(Object option);
}
