/*
 * Groups contact users into twenty-seven alphabet buckets: one for each letter A–Z, plus one named
 * none for everything else. It flattens them into a single ordered list for display. Callers fill
 * the buckets through the setters. They then call getList, which walks the buckets in fixed order
 * A through Z and then none. As it goes, it stamps every user with the letter of the bucket that
 * held it. The buckets share state with callers, because the lists are stored and handed back by
 * reference rather than copied.
 */
package com.ralreno.im.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IMUserBeanList implements Serializable{
    /**
     * Each letter field holds the users filed under that letter. A field may stay null, because
     * getList treats null the same as an empty bucket.
     */
    private ArrayList<IMUserBean> A;
    private ArrayList<IMUserBean> B;
    private ArrayList<IMUserBean> C;
    private ArrayList<IMUserBean> D;
    private ArrayList<IMUserBean> E;
    private ArrayList<IMUserBean> F;
    private ArrayList<IMUserBean> G;
    private ArrayList<IMUserBean> H;
    private ArrayList<IMUserBean> I;
    private ArrayList<IMUserBean> J;
    private ArrayList<IMUserBean> K;
    private ArrayList<IMUserBean> L;
    private ArrayList<IMUserBean> M;
    private ArrayList<IMUserBean> N;
    /**
     * Catch-all bucket for users that fit no letter. It is declared between N and O, but getList
     * appends it last and tags its users with "#".
     */
    private ArrayList<IMUserBean> none;
    private ArrayList<IMUserBean> O;
    private ArrayList<IMUserBean> P;
    private ArrayList<IMUserBean> Q;
    private ArrayList<IMUserBean> R;
    private ArrayList<IMUserBean> S;
    private ArrayList<IMUserBean> T;
    private ArrayList<IMUserBean> U;
    private ArrayList<IMUserBean> V;
    private ArrayList<IMUserBean> W;
    private ArrayList<IMUserBean> X;
    private ArrayList<IMUserBean> Y;
    private ArrayList<IMUserBean> Z;

    /**
     * The getters hand back the stored list itself, so anything added through the returned list is
     * included the next time getList runs.
     */
    public ArrayList<IMUserBean> getA() {
        return A;
    }

    public ArrayList<IMUserBean> getB() {
        return B;
    }

    public ArrayList<IMUserBean> getC() {
        return C;
    }

    public ArrayList<IMUserBean> getD() {
        return D;
    }

    public ArrayList<IMUserBean> getE() {
        return E;
    }

    public ArrayList<IMUserBean> getF() {
        return F;
    }

    public ArrayList<IMUserBean> getG() {
        return G;
    }

    public ArrayList<IMUserBean> getH() {
        return H;
    }

    public ArrayList<IMUserBean> getI() {
        return I;
    }

    public ArrayList<IMUserBean> getJ() {
        return J;
    }

    public ArrayList<IMUserBean> getK() {
        return K;
    }

    public ArrayList<IMUserBean> getL() {
        return L;
    }

    /**
     * Builds a new list on every call, so the result never aliases a bucket. The user objects
     * inside are shared, though, and each call overwrites their sort letters again. Example: A
     * holds two users, none holds one and every other bucket is null. The result then has three
     * entries: the two A users tagged "A", followed by the none user tagged "#".
     */
    public ArrayList<IMUserBean> getList() {
        ArrayList<IMUserBean> list = new ArrayList<>();
        list.addAll(addItemArray(A, "A"));
        list.addAll(addItemArray(B, "B"));
        list.addAll(addItemArray(C, "C"));
        list.addAll(addItemArray(D, "D"));
        list.addAll(addItemArray(E, "E"));
        list.addAll(addItemArray(F, "F"));
        list.addAll(addItemArray(G, "G"));
        list.addAll(addItemArray(H, "H"));
        list.addAll(addItemArray(I, "I"));
        list.addAll(addItemArray(J, "J"));
        list.addAll(addItemArray(K, "K"));
        list.addAll(addItemArray(L, "L"));
        list.addAll(addItemArray(M, "M"));
        list.addAll(addItemArray(N, "N"));
        list.addAll(addItemArray(O, "O"));
        list.addAll(addItemArray(P, "P"));
        list.addAll(addItemArray(Q, "Q"));
        list.addAll(addItemArray(R, "R"));
        list.addAll(addItemArray(S, "S"));
        list.addAll(addItemArray(T, "T"));
        list.addAll(addItemArray(U, "U"));
        list.addAll(addItemArray(V, "V"));
        list.addAll(addItemArray(W, "W"));
        list.addAll(addItemArray(X, "X"));
        list.addAll(addItemArray(Y, "Y"));
        list.addAll(addItemArray(Z, "Z"));
        list.addAll(addItemArray(none, "#"));
        return list;
    }

    /**
     * Writes the given letter into every user of the bucket, changing those beans in place. It
     * returns the same list so the caller can append it. For a null or empty bucket it returns a
     * new empty list, so addAll adds nothing and never sees null.
     */
    private ArrayList<IMUserBean> addItemArray(ArrayList<IMUserBean> list, String letter) {
        // A size can never be negative, so this test only catches null and empty lists. Replacing
        // an empty list has the same effect as keeping it, because the loop would not run either
        // way.
        if (list == null || list.size() <= 0) {
            list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSortLetters(letter);
        }
        return list;
    }

    /**
     * The setters keep the caller's list reference, so later edits the caller makes to that list
     * are reflected here.
     */
    public void setA(ArrayList<IMUserBean> a) {
        A = a;
    }

    public void setB(ArrayList<IMUserBean> b) {
        B = b;
    }

    public void setC(ArrayList<IMUserBean> c) {
        C = c;
    }

    public void setD(ArrayList<IMUserBean> d) {
        D = d;
    }

    public void setE(ArrayList<IMUserBean> e) {
        E = e;
    }

    public void setF(ArrayList<IMUserBean> f) {
        F = f;
    }

    public void setG(ArrayList<IMUserBean> g) {
        G = g;
    }

    public void setH(ArrayList<IMUserBean> h) {
        H = h;
    }

    public void setI(ArrayList<IMUserBean> i) {
        I = i;
    }

    public void setJ(ArrayList<IMUserBean> j) {
        J = j;
    }

    public void setK(ArrayList<IMUserBean> k) {
        K = k;
    }

    public void setL(ArrayList<IMUserBean> l) {
        L = l;
    }

    public ArrayList<IMUserBean> getM() {
        return M;
    }

    public ArrayList<IMUserBean> getN() {
        return N;
    }

    public ArrayList<IMUserBean> getNone() {
        return none;
    }

    public ArrayList<IMUserBean> getO() {
        return O;
    }

    public ArrayList<IMUserBean> getP() {
        return P;
    }

    public ArrayList<IMUserBean> getQ() {
        return Q;
    }

    public ArrayList<IMUserBean> getR() {
        return R;
    }

    public ArrayList<IMUserBean> getS() {
        return S;
    }

    public ArrayList<IMUserBean> getT() {
        return T;
    }

    public ArrayList<IMUserBean> getU() {
        return U;
    }

    public ArrayList<IMUserBean> getV() {
        return V;
    }

    public ArrayList<IMUserBean> getW() {
        return W;
    }

    public ArrayList<IMUserBean> getX() {
        return X;
    }

    public ArrayList<IMUserBean> getY() {
        return Y;
    }

    public ArrayList<IMUserBean> getZ() {
        return Z;
    }

    public void setM(ArrayList<IMUserBean> m) {
        M = m;
    }

    public void setN(ArrayList<IMUserBean> n) {
        N = n;
    }

    public void setNone(ArrayList<IMUserBean> none) {
        this.none = none;
    }

    public void setO(ArrayList<IMUserBean> o) {
        O = o;
    }

    public void setP(ArrayList<IMUserBean> p) {
        P = p;
    }

    public void setQ(ArrayList<IMUserBean> q) {
        Q = q;
    }

    public void setR(ArrayList<IMUserBean> r) {
        R = r;
    }

    public void setS(ArrayList<IMUserBean> s) {
        S = s;
    }

    public void setT(ArrayList<IMUserBean> t) {
        T = t;
    }

    public void setU(ArrayList<IMUserBean> u) {
        U = u;
    }

    public void setV(ArrayList<IMUserBean> v) {
        V = v;
    }

    public void setW(ArrayList<IMUserBean> w) {
        W = w;
    }

    public void setX(ArrayList<IMUserBean> x) {
        X = x;
    }

    public void setY(ArrayList<IMUserBean> y) {
        Y = y;
    }

    public void setZ(ArrayList<IMUserBean> z) {
        Z = z;
    }
}
