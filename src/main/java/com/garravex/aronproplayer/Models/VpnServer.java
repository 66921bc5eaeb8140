package com.garravex.aronproplayer.Models;

/** One entry of the VPN server list; Ik_cert is an X.509 certificate in base64. */
public class VpnServer {

    private String Ik_Ip = "", Re_IP = "", Ik_usr = "", Ik_ps = "", Ik_cert = "";
    private int load;

    public String getIk_Ip() { return Ik_Ip; }
    public String getRe_IP() { return Re_IP; }
    public String getIk_usr() { return Ik_usr; }
    public String getIk_ps() { return Ik_ps; }
    public String getIk_cert() { return Ik_cert; }
    public int getLoad() { return load; }
}
