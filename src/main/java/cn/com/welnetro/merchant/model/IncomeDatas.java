/*
 * Holds one account income entry with the same shape as ExpenditureDatas: an amount defaulting to
 * 0.0 and an unparsed time string.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * <p> 账户收入明细 </p>
 *
 */
public class IncomeDatas implements Serializable
{
    
    private static final long serialVersionUID = 7824143842280164252L;
    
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
