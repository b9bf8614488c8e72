/*
 * A generic container that sorts items of type T into one list per letter A to Z, plus a listNone
 * bucket: 27 lists in all. Each getter and setter drops the list prefix, so getA and setA work on
 * listA, and getNone and setNone work on listNone. No method here chooses a bucket for an item;
 * the code that fills the model decides which letter each item belongs under. Every list starts as
 * null, so a letter with no items may be null rather than empty.
 */
package com.ralreno.ecar.model.select;

import java.io.Serializable;
import java.util.List;

public class LetterModel<T> implements Serializable {
    private List<T> listA;
    private List<T> listB;
    private List<T> listC;
    private List<T> listD;
    private List<T> listE;
    private List<T> listF;
    private List<T> listG;
    private List<T> listH;
    private List<T> listI;
    private List<T> listJ;
    private List<T> listK;
    private List<T> listL;
    private List<T> listM;
    private List<T> listN;
    /**
     * The bucket outside the A to Z set. It is declared between N and O, but declaration order
     * plays no part in any logic here.
     */
    private List<T> listNone;
    private List<T> listO;
    private List<T> listP;
    private List<T> listQ;
    private List<T> listR;
    private List<T> listS;
    private List<T> listT;
    private List<T> listU;
    private List<T> listV;
    private List<T> listW;
    private List<T> listX;
    private List<T> listY;
    private List<T> listZ;

    /**
     * Returns the stored list itself, or null. Adding to it changes the model. The same holds for
     * every other letter getter.
     */
    public List<T> getA() {
        return listA;
    }

    public List<T> getB() {
        return listB;
    }

    public List<T> getC() {
        return listC;
    }

    public List<T> getD() {
        return listD;
    }

    public List<T> getE() {
        return listE;
    }

    public List<T> getF() {
        return listF;
    }

    public List<T> getG() {
        return listG;
    }

    public List<T> getH() {
        return listH;
    }

    public List<T> getI() {
        return listI;
    }

    public List<T> getJ() {
        return listJ;
    }

    public List<T> getK() {
        return listK;
    }

    public List<T> getL() {
        return listL;
    }

    public List<T> getM() {
        return listM;
    }

    public List<T> getN() {
        return listN;
    }

    /**
     * Reads listNone. Like the letter buckets, it may be null when nothing was assigned.
     */
    public List<T> getNone() {
        return listNone;
    }

    public List<T> getO() {
        return listO;
    }

    public List<T> getP() {
        return listP;
    }

    public List<T> getQ() {
        return listQ;
    }

    public List<T> getR() {
        return listR;
    }

    public List<T> getS() {
        return listS;
    }

    public List<T> getT() {
        return listT;
    }

    public List<T> getU() {
        return listU;
    }

    public List<T> getV() {
        return listV;
    }

    public List<T> getW() {
        return listW;
    }

    public List<T> getX() {
        return listX;
    }

    public List<T> getY() {
        return listY;
    }

    public List<T> getZ() {
        return listZ;
    }

    /**
     * Replaces the whole bucket reference rather than merging into it. Passing null clears the A
     * bucket, and the other letter setters behave the same way.
     */
    public void setA(List<T> listA) {
        this.listA = listA;
    }

    public void setB(List<T> listB) {
        this.listB = listB;
    }

    public void setC(List<T> listC) {
        this.listC = listC;
    }

    public void setD(List<T> listD) {
        this.listD = listD;
    }

    public void setE(List<T> listE) {
        this.listE = listE;
    }

    public void setF(List<T> listF) {
        this.listF = listF;
    }

    public void setG(List<T> listG) {
        this.listG = listG;
    }

    public void setH(List<T> listH) {
        this.listH = listH;
    }

    public void setI(List<T> listI) {
        this.listI = listI;
    }

    public void setJ(List<T> listJ) {
        this.listJ = listJ;
    }

    public void setK(List<T> listK) {
        this.listK = listK;
    }

    public void setL(List<T> listL) {
        this.listL = listL;
    }

    public void setM(List<T> listM) {
        this.listM = listM;
    }

    public void setN(List<T> listN) {
        this.listN = listN;
    }

    /**
     * Replaces the listNone bucket in the same way the letter setters replace theirs.
     */
    public void setNone(List<T> listNone) {
        this.listNone = listNone;
    }

    public void setO(List<T> listO) {
        this.listO = listO;
    }

    public void setP(List<T> listP) {
        this.listP = listP;
    }

    public void setQ(List<T> listQ) {
        this.listQ = listQ;
    }

    public void setR(List<T> listR) {
        this.listR = listR;
    }

    public void setS(List<T> listS) {
        this.listS = listS;
    }

    public void setT(List<T> listT) {
        this.listT = listT;
    }

    public void setU(List<T> listU) {
        this.listU = listU;
    }

    public void setV(List<T> listV) {
        this.listV = listV;
    }

    public void setW(List<T> listW) {
        this.listW = listW;
    }

    public void setX(List<T> listX) {
        this.listX = listX;
    }

    public void setY(List<T> listY) {
        this.listY = listY;
    }

    /**
     * The last of the 27 setters. Each one writes only its own field, so filling a model means
     * calling a setter for every bucket that has items.
     */
    public void setZ(List<T> listZ) {
        this.listZ = listZ;
    }
}
