/*
 * Pairs a name with an amount for one exception charge. Both are stored and returned without
 * checks, and the amount defaults to 0.0 when unset.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * 常规异常费用对象实体定义
 *
 */
public class ExceptionPay implements Serializable
{

    private static final long serialVersionUID = -7179686500494934132L;
    private String exceptionName;//异常名称
    private double exceptionPay;//异常费用
    public String getExceptionName()
    {
        return exceptionName;
    }
    public void setExceptionName(String exceptionName)
    {
        this.exceptionName = exceptionName;
    }
    public double getExceptionPay()
    {
        return exceptionPay;
    }
    public void setExceptionPay(double exceptionPay)
    {
        this.exceptionPay = exceptionPay;
    }
}
