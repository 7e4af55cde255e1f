/*
 * Holds one set of UHF reader RF settings as public fields with defaults, plus a list of which
 * settings have been set through the setters. Each setter stores its value and appends the
 * matching UhfParamId to supportedParams. isContains and toString read only that list, so a value
 * assigned straight to a public field is invisible to both. toString walks the list in the order
 * the setters were called and prints the field for each id. The two Gen2X setting objects are
 * created in init(), and the Gen2X setters copy values into them rather than replacing them.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.types.UhfParamId;
import com.drametix.lib.uhf.types.AlgorithmType;
import com.drametix.lib.uhf.types.AntennaSwitchingMode;
import com.drametix.lib.uhf.types.BLFType;
import com.drametix.lib.uhf.types.Encoding;
import com.drametix.lib.uhf.types.FreqSwitchingMode;
import com.drametix.lib.uhf.types.Gen2xAppSize;
import com.drametix.lib.uhf.types.Gen2xCode;
import com.drametix.lib.uhf.types.Gen2xCr;
import com.drametix.lib.uhf.types.Gen2xCrypto;
import com.drametix.lib.uhf.types.Gen2xId;
import com.drametix.lib.uhf.types.Gen2xProtection;
import com.drametix.lib.uhf.types.PowerSavingMode;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.uhf.types.SelectMode;
import com.drametix.lib.uhf.types.Session;
import com.drametix.lib.uhf.types.TARIType;
import com.drametix.lib.uhf.types.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * RFIDConfig 用於存儲 RF 配置參數
 */
public class RFIDConfig {

    /**
     * Field initializers run before the constructor body, and init() then assigns the same values
     * again, so a default changed here but not in init() is overwritten.
     */
    public boolean continuousMode = true;
    public Target target = Target.A;
    public Session session = Session.S0;
    public Encoding encoding = Encoding.FM0;
    public TARIType tariType = TARIType.T_25_00;
    public BLFType blfType = BLFType.BLF_256;
    public AlgorithmType algorithm = AlgorithmType.DynamicQ;
    public boolean fastMode = false;
    public boolean toggleTarget = true;
    public int power = 17;
    public int inventoryTime = 200;
    public int idleTime = 0;
    public int startQ = 4;
    public int maxQ = 15;
    public int minQ = 0;
    public int dwellTime = 1000;
    public int roundCount = 0;
    public RFMode rfMode = RFMode.RF_244;
    public SelectMode selectMode = SelectMode.All;
    public boolean lbt = false; // Listen-Before-Talk
    public boolean fastID = false;
    public boolean tagFocus = false;
    public PowerSavingMode powerSavingMode = PowerSavingMode.Saving;
    public int lbtCfgSetting = -74;
    public AntennaSwitchingMode antennaSwitchingMode = AntennaSwitchingMode.Stop;
    public FreqSwitchingMode freqSwitchingMode = FreqSwitchingMode.Stop;
    public int moduleProfile = 0;

    /**
     * Created by init(); setGen2xScan copies into whatever instance this field holds, so the field
     * must not be null when that setter runs.
     */
    public Gen2XScanSetting gen2XScanSetting;
    /**
     * Created by init(); setGen2xScanId writes into this instance, so the field must be non-null
     * when that setter is called.
     */
    public Gen2XScanIdSetting gen2XScanIdSetting;

    /**
     * Records setter calls in call order. Because it is a List, calling the same setter twice adds
     * the id twice, and toString then prints that field twice. init() does not clear it, and
     * nothing in this class removes entries.
     */
    public List<UhfParamId> supportedParams = new ArrayList<>();

    /**
     * supportedParams starts empty, so a new config reports no parameter through isContains, and
     * toString prints only the header and closing brace.
     */
    public RFIDConfig() {
        init();
    }

    /**
     * Resets every scalar field to its default and builds new Gen2X setting objects with fixed
     * starting codes; each getCode() result is cast to byte before it is stored.
     */
    private void init() {
        continuousMode = true;
        target = Target.A;
        session = Session.S0;
        encoding = Encoding.FM0;
        tariType = TARIType.T_25_00;
        blfType = BLFType.BLF_256;
        algorithm = AlgorithmType.DynamicQ;
        fastMode = false;
        toggleTarget = true;
        moduleProfile = 0;
        power = 17;
        inventoryTime = 200;
        idleTime = 0;
        startQ = 4;
        maxQ = 15;
        minQ = 0;
        dwellTime = 1000;
        roundCount = 0;
        rfMode = RFMode.RF_244;
        selectMode = SelectMode.All;
        lbt = false;
        fastID = false;
        tagFocus = false;
        powerSavingMode = PowerSavingMode.Saving;
        lbtCfgSetting = -74;
        antennaSwitchingMode = AntennaSwitchingMode.Stop;
        freqSwitchingMode = FreqSwitchingMode.Stop;

        // A new object is built here rather than shared, so two configs never write into the same
        // Gen2X settings.
        gen2XScanSetting = new Gen2XScanSetting();
        gen2XScanSetting.n = 0;
        gen2XScanSetting.code = (byte)Gen2xCode.Antipodal.getCode();
        gen2XScanSetting.cr = (byte)Gen2xCr.RN16.getCode();
        gen2XScanSetting.prot = (byte)Gen2xProtection.CRC5.getCode();
        gen2XScanSetting.id = (byte)Gen2xId.Full.getCode();
        gen2XScanSetting.crypto = (byte)Gen2xCrypto.AllTags.getCode();

        gen2XScanIdSetting = new Gen2XScanIdSetting();
        gen2XScanIdSetting.enable = 0;  // application ID scan disabled
        gen2XScanIdSetting.appSize = (byte)Gen2xAppSize.Rfu.getCode();
        gen2XScanIdSetting.appId = 0;
    }

    /**
     * Every setter below follows this pattern: store the value, then append its UhfParamId so that
     * isContains and toString treat the parameter as set.
     */
    public void setContinuousMode(boolean continuousMode) {
        this.continuousMode = continuousMode;
        supportedParams.add(UhfParamId.continuousMode);
    }

    public void setTarget(Target target) {
        this.target = target;
        supportedParams.add(UhfParamId.target);
    }

    public void setSession(Session session) {
        this.session = session;
        supportedParams.add(UhfParamId.session);
    }

    public void setEncoding(Encoding encoding) {
        this.encoding = encoding;
        supportedParams.add(UhfParamId.encoding);
    }

    /**
     * The id recorded is tari, not a name matching the field; toString maps it back to tariType,
     * so a new setter also needs a matching case there.
     */
    public void setTariType(TARIType tariType) {
        this.tariType = tariType;
        supportedParams.add(UhfParamId.tari);
    }

    public void setBlfType(BLFType blfType) {
        this.blfType = blfType;
        supportedParams.add(UhfParamId.blf);
    }

    public void setAlgorithm(AlgorithmType algorithm) {
        this.algorithm = algorithm;
        supportedParams.add(UhfParamId.algorithmType);
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
        supportedParams.add(UhfParamId.fastMode);
    }

    public void setToggleTarget(boolean toggleTarget) {
        this.toggleTarget = toggleTarget;
        supportedParams.add(UhfParamId.toggleTarget);
    }

    /**
     * Example: setPower(20) followed by setPower(25) leaves power at 25 and two power entries in
     * supportedParams, so toString prints "power: 25" twice.
     */
    public void setPower(int power) {
        this.power = power;
        supportedParams.add(UhfParamId.power);
    }

    public void setInventoryTime(int inventoryTime) {
        this.inventoryTime = inventoryTime;
        supportedParams.add(UhfParamId.inventoryTime);
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
        supportedParams.add(UhfParamId.idleTime);
    }

    public void setStartQ(int startQ) {
        this.startQ = startQ;
        supportedParams.add(UhfParamId.startQ);
    }

    public void setMaxQ(int maxQ) {
        this.maxQ = maxQ;
        supportedParams.add(UhfParamId.maxQ);
    }

    public void setMinQ(int minQ) {
        this.minQ = minQ;
        supportedParams.add(UhfParamId.minQ);
    }

    public void setDwellTime(int dwellTime) {
        this.dwellTime = dwellTime;
        supportedParams.add(UhfParamId.dwellTime);
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
        supportedParams.add(UhfParamId.roundCount);
    }

    public void setRfMode(RFMode rfMode) {
        this.rfMode = rfMode;
        supportedParams.add(UhfParamId.rfMode);
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
        supportedParams.add(UhfParamId.selectMode);
    }

    public void setLbt(boolean lbt) {
        this.lbt = lbt;
        supportedParams.add(UhfParamId.lbt);
    }

    public void setFastID(boolean fastID) {
        this.fastID = fastID;
        supportedParams.add(UhfParamId.fastId);
    }

    public void setTagFocus(boolean tagFocus) {
        this.tagFocus = tagFocus;
        supportedParams.add(UhfParamId.tagFocus);
    }

    public void setPowerSavingMode(PowerSavingMode powerSavingMode) {
        this.powerSavingMode = powerSavingMode;
        supportedParams.add(UhfParamId.powerSavingMode);
    }

    /**
     * Recorded under lbtConfigure, which toString prints with the label lbtCfgSetting.
     */
    public void setLbtCfgSetting(int lbtCfgSetting) {
        this.lbtCfgSetting = lbtCfgSetting;
        supportedParams.add(UhfParamId.lbtConfigure);
    }

    public void setAntennaSwitchingMode(AntennaSwitchingMode antennaSwitchingMode) {
        this.antennaSwitchingMode = antennaSwitchingMode;
        supportedParams.add(UhfParamId.antennaSwitchingMode);
    }

    /**
     * Recorded under frequencySwitchingMode, which toString prints as freqSwitchingMode.
     */
    public void setFreqSwitchingMode(FreqSwitchingMode freqSwitchingMode) {
        this.freqSwitchingMode = freqSwitchingMode;
        supportedParams.add(UhfParamId.frequencySwitchingMode);
    }

    public void setModuleProfile(int moduleProfile) {
        this.moduleProfile = moduleProfile;
        supportedParams.add(UhfParamId.moduleProfile);
    }

    /**
     * Copies each field from scanSetting into the existing gen2XScanSetting instead of keeping the
     * argument, so later changes to the caller's object do not reach this config. A null argument
     * throws NullPointerException before the id is recorded.
     */
    public void setGen2xScan(Gen2XScanSetting scanSetting) {
        this.gen2XScanSetting.n = scanSetting.n;
        this.gen2XScanSetting.code = scanSetting.code;
        this.gen2XScanSetting.cr = scanSetting.cr;
        this.gen2XScanSetting.prot = scanSetting.prot;
        this.gen2XScanSetting.id = scanSetting.id;
        this.gen2XScanSetting.crypto = scanSetting.crypto;

        supportedParams.add(UhfParamId.gen2xScan);
    }

    /**
     * Copies the three fields into the existing object, as setGen2xScan does, and only then
     * records gen2xScanId.
     */
    public void setGen2xScanId(Gen2XScanIdSetting scanIdSetting) {
        this.gen2XScanIdSetting.enable = scanIdSetting.enable;
        this.gen2XScanIdSetting.appSize = scanIdSetting.appSize;
        this.gen2XScanIdSetting.appId = scanIdSetting.appId;

        supportedParams.add(UhfParamId.gen2xScanId);
    }

    /**
     * Returns true only if a setter for param has run on this object. Parameters that still hold
     * their defaults, or were written directly to the public fields, give false.
     */
    public boolean isContains(UhfParamId param) {
        return supportedParams.contains(param);
    }

    @Override
    public String toString() {
        // Lists only parameters recorded by setters, one per line, in call order. For example,
        // after setSession and then setPower, the text is the header, a session line, a power line
        // and the closing brace.
        StringBuilder infoBuilder = new StringBuilder("RFIDConfig {");
        for(UhfParamId param : supportedParams) {
            switch(param) {
                case continuousMode:
                    infoBuilder.append("\n  continuousMode: ").append(continuousMode);
                    break;
                case target:
                    infoBuilder.append("\n  target: ").append(target);
                    break;
                case session:
                    infoBuilder.append("\n  session: ").append(session);
                    break;
                case encoding:
                    infoBuilder.append("\n  encoding: ").append(encoding);
                    break;
                case tari:
                    infoBuilder.append("\n  tariType: ").append(tariType);
                    break;
                case blf:
                    infoBuilder.append("\n  blfType: ").append(blfType);
                    break;
                case algorithmType:
                    infoBuilder.append("\n  algorithm: ").append(algorithm);
                    break;
                case fastMode:
                    infoBuilder.append("\n  fastMode: ").append(fastMode);
                    break;
                case toggleTarget:
                    infoBuilder.append("\n  toggleTarget: ").append(toggleTarget);
                    break;
                case power:
                    infoBuilder.append("\n  power: ").append(power);
                    break;
                case inventoryTime:
                    infoBuilder.append("\n  inventoryTime: ").append(inventoryTime);
                    break;
                case idleTime:
                    infoBuilder.append("\n  idleTime: ").append(idleTime);
                    break;
                case startQ:
                    infoBuilder.append("\n  startQ: ").append(startQ);
                    break;
                case maxQ:
                    infoBuilder.append("\n  maxQ: ").append(maxQ);
                    break;
                case minQ:
                    infoBuilder.append("\n  minQ: ").append(minQ);
                    break;
                case dwellTime:
                    infoBuilder.append("\n  dwellTime: ").append(dwellTime);
                    break;
                case roundCount:
                    infoBuilder.append("\n  roundCount: ").append(roundCount);
                    break;
                case rfMode:
                    infoBuilder.append("\n  rfMode: ").append(rfMode);
                    break;
                case selectMode:
                    infoBuilder.append("\n  selectMode: ").append(selectMode);
                    break;
                case lbt:
                    infoBuilder.append("\n  lbt: ").append(lbt);
                    break;
                case fastId:
                    infoBuilder.append("\n  fastID: ").append(fastID);
                    break;
                case tagFocus:
                    infoBuilder.append("\n  tagFocus: ").append(tagFocus);
                    break;
                case powerSavingMode:
                    infoBuilder.append("\n  powerSavingMode: ").append(powerSavingMode);
                    break;
                case lbtConfigure:
                    infoBuilder.append("\n  lbtCfgSetting: ").append(lbtCfgSetting);
                    break;
                case antennaSwitchingMode:
                    infoBuilder.append("\n  antennaSwitchingMode: ").append(antennaSwitchingMode);
                    break;
                case frequencySwitchingMode:
                    infoBuilder.append("\n  freqSwitchingMode: ").append(freqSwitchingMode);
                    break;
                case moduleProfile:
                    infoBuilder.append("\n  moduleProfile: ").append(moduleProfile);
                    break;
                // The Gen2X objects are appended through their own toString, without a label.
                case gen2xScan:
                    infoBuilder.append("\n  ").append(gen2XScanSetting);
                    break;
                case gen2xScanId:
                    infoBuilder.append("\n  ").append(gen2XScanIdSetting);
                    break;
                // Reached by any UhfParamId that has no case above. No setter here records such an
                // id, but the list is public and can hold one.
                default:
                    infoBuilder.append("\n  ").append(param).append(": Unsupported parameter");
                    break;
            }
        }

        infoBuilder.append("\n}");

        return infoBuilder.toString();
    }
}
