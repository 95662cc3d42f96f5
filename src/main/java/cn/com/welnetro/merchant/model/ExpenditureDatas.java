/*
 * Holds one account outflow as an amount and a time string. The time is not parsed here, so any
 * ordering or formatting is left to the caller.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * <p> 账户支出对象实体定义 </p>
 *
 */
public class ExpenditureDatas implements Serializable
{
    
    private static final long serialVersionUID = -5310016081505280176L;
    
    private double balanceMoney;
    private String balanceTime;
    
    public double getBalanceMoney()
    {
        return balanceMoney;
    }
    
    public void setBalanceMoney(double balanceMoney)
    {
        this.balanceMoney = balanceMoney;
    }
    
    public String getBalanceTime()
    {
        return balanceTime;
    }
    
    public void setBalanceTime(String balanceTime)
    {
        this.balanceTime = balanceTime;
    }
    
}
