#!/usr/bin/env python3
"""Stand-in for the app's deals web service (the PHP service it names under *.example hosts),
which can't be had here. It keeps its data in an in-memory SQLite store seeded from data.json
beside it, computes each answer from that store and the request, and routes on the path alone,
whatever the host. What the real service would send by SMS or mail (the one-time codes) goes to
its output as "OUTBOX <email> <code>" lines. The pictures under uploads/ are the files of the
same path under uploads/ beside it.

    python3 stubs/server.py PORT      then run the app with -Dweb.server=http://127.0.0.1:PORT
(PORT 0 takes a free port; the first line of output, "READY <port>", names it.)
"""
import hashlib
import json
import math
import mimetypes
import os
import random
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE = 10
UPLOADS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "uploads")
DEAL_COLUMNS = ("id, title, city, category, merchant, region, address, lat, lng, saleprice, price, coupon_saleprice, "
                "offertitle, excerpt, description, tnc, image, images, menu_images, expiry_date, quantity, redeem, premium")

db = sqlite3.connect(":memory:")
db.row_factory = sqlite3.Row


def digest(password):
    return hashlib.sha256(password.encode()).hexdigest()


def seed(path):
    data = json.load(open(path))
    db.executescript("""
        CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT);
        CREATE TABLE categories (id INTEGER PRIMARY KEY, slug TEXT, name TEXT);
        CREATE TABLE merchants (id INTEGER PRIMARY KEY, name TEXT, details TEXT);
        CREATE TABLE regions (id INTEGER PRIMARY KEY, city TEXT, name TEXT);
        CREATE TABLE banners (product_id TEXT, city TEXT, image TEXT);
        CREATE TABLE deals (id INTEGER PRIMARY KEY, title TEXT, city TEXT, category TEXT, merchant INTEGER,
            region INTEGER, address TEXT, lat REAL, lng REAL, saleprice TEXT, price TEXT, coupon_saleprice TEXT,
            offertitle TEXT, excerpt TEXT, description TEXT, tnc TEXT, image TEXT, images TEXT, menu_images TEXT,
            expiry_date TEXT, quantity TEXT, redeem TEXT, premium INTEGER);
        CREATE TABLE users (id INTEGER PRIMARY KEY, firstname TEXT, lastname TEXT, email TEXT UNIQUE, phone TEXT,
            city TEXT, password TEXT, address TEXT DEFAULT '', ewallet TEXT DEFAULT '0', referal_id TEXT,
            verified INTEGER DEFAULT 0, otp TEXT);
        CREATE TABLE orders (user INTEGER, deal INTEGER, coupon_no TEXT, status TEXT, ordered_on TEXT);
        CREATE TABLE ratings (user INTEGER, deal INTEGER, star INTEGER, PRIMARY KEY (user, deal));
    """)
    db.create_function("distance", 4, distance)
    db.execute("INSERT INTO settings VALUES ('default_city', ?)", (data["default_city"],))
    for table in ("categories", "merchants", "regions", "banners", "orders"):
        for row in data[table]:
            db.execute("INSERT INTO %s (%s) VALUES (%s)" % (table, ", ".join(row), ", ".join("?" * len(row))),
                       tuple(row.values()))
    for u in data["users"]:
        db.execute("INSERT INTO users (id, firstname, lastname, email, phone, city, password, address, ewallet, "
                   "referal_id, verified) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1)",
                   (u["id"], u["firstname"], u["lastname"], u["email"], u["phone"], u["city"], digest(u["password"]),
                    u["address"], u["ewallet"], u["referal_id"]))
    for d in data["deals"]:
        d = dict(d, images=json.dumps(d["images"]), menu_images=json.dumps(d["menu_images"]))
        db.execute("INSERT INTO deals (%s) VALUES (%s)" % (DEAL_COLUMNS, ", ".join("?" * 23)),
                   tuple(d[c.strip()] for c in DEAL_COLUMNS.split(",")))


def city_of(value):
    """An empty city is the service's default one."""
    return value or db.execute("SELECT value FROM settings WHERE name = 'default_city'").fetchone()[0]


def deal_rows(rows, total):
    return [{"id": str(r["id"]), "title": r["title"], "address": r["address"], "saleprice": r["saleprice"],
             "price": r["price"], "coupon_saleprice": r["coupon_saleprice"], "offertitle": r["offertitle"],
             "image": r["image"], "total": str(total), "expiry_date": r["expiry_date"], "excerpt": r["excerpt"],
             "quantity": r["quantity"]} for r in rows]


def page_of(where, args, page, order="id", order_args=()):
    """One page of the deals matching where, each row carrying the count of all matches."""
    total = db.execute("SELECT COUNT(*) FROM deals WHERE " + where, args).fetchone()[0]
    start = (max(int(page or 1), 1) - 1) * PAGE
    rows = db.execute("SELECT * FROM deals WHERE %s ORDER BY %s" % (where, order), args + order_args).fetchall()
    return deal_rows(rows[start:start + PAGE], total)


def listed(key, rows):
    """An empty page has no list in it, which ends the app's paging."""
    return {key: rows} if rows else {"success": "0", "message": "No deals found."}


def send_code(user_id):
    code = "%04d" % random.randint(0, 9999)
    db.execute("UPDATE users SET otp = ? WHERE id = ?", (code, user_id))
    email = db.execute("SELECT email FROM users WHERE id = ?", (user_id,)).fetchone()[0]
    print("OUTBOX %s %s" % (email, code), flush=True)


def account(user, message):
    return {"success": "1", "message": message,
            "details": {"id": str(user["id"]), "firstname": user["firstname"], "lastname": user["lastname"],
                        "email": user["email"], "phone": user["phone"], "default_billing_address": user["address"],
                        "ewallet": user["ewallet"], "referal_id": user["referal_id"]}}


def user_by(column, value):
    return db.execute("SELECT * FROM users WHERE %s = ?" % column, (value,)).fetchone()


def distance(lat1, lng1, lat2, lng2):
    dlat, dlng = math.radians(lat2 - lat1), math.radians(lng2 - lng1)
    a = math.sin(dlat / 2) ** 2 + math.cos(math.radians(lat1)) * math.cos(math.radians(lat2)) * math.sin(dlng / 2) ** 2
    return 2 * 6371 * math.asin(math.sqrt(a))


def webiws(q):
    action = q.get("action")
    if action == "premiumbanners":
        city = city_of(q.get("city"))
        banners = db.execute("SELECT * FROM banners WHERE city = ?", (city,)).fetchall()
        return {"banner": [dict(b) for b in banners], "premiumproduct": page_of("city = ? AND premium = 1", (city,), 1)}
    if action == "nearbydeals":
        return listed("nearbydeals", page_of("city = ?", (city_of(q.get("city")),), q.get("page"),
                                             "distance(lat, lng, ?, ?)", (float(q["lat"]), float(q["lng"]))))
    if action == "nearbyregiondeals":
        return listed("nearbydeals", page_of("city = ? AND region = ?", (city_of(q.get("city")), q.get("regionid")),
                                             q.get("page")))
    if action == "merchant_deals":
        return listed("merchant", page_of("city = ? AND merchant = ?", (city_of(q.get("city")), q.get("merchant_id")),
                                          q.get("page")))
    if action == "sub_region":
        regions = db.execute("SELECT id, name FROM regions WHERE city = ?", (city_of(q.get("city")),)).fetchall()
        return {"sub_region": [{"id": str(r["id"]), "name": r["name"]} for r in regions]}
    if action == "register":
        if user_by("email", q.get("email")):
            return {"success": "0", "message": "This email is registered already."}
        cur = db.execute("INSERT INTO users (firstname, lastname, email, phone, city, password) VALUES (?, ?, ?, ?, ?, ?)",
                         (q.get("fname"), q.get("lname"), q.get("email"), q.get("phone"), q.get("city_name"),
                          digest(q.get("pass", ""))))
        referral = "%s%04d" % ((q.get("fname") or "TD")[:4].upper(), random.randint(0, 9999))
        db.execute("UPDATE users SET referal_id = ? WHERE id = ?", (referral, cur.lastrowid))
        send_code(cur.lastrowid)
        return account(user_by("id", cur.lastrowid), "Registered. Enter the code sent to you.")
    if action == "login":
        user = user_by("email", q.get("email"))
        if user is None or user["password"] != digest(q.get("pass", "")):
            return {"success": "0", "message": "Wrong email or password."}
        return account(user, "Welcome back, %s." % user["firstname"])
    if action == "otpfforgotpass":
        user = user_by("email", q.get("email"))
        if user is None:
            return {"success": "0", "message": "No account has this email."}
        send_code(user["id"])
        return {"success": "1", "message": "A code has been sent to you."}
    if action == "updatepasswordotp":
        user = user_by("email", q.get("email"))
        if user is None or not user["otp"] or user["otp"] != q.get("otp"):
            return {"success": "0", "message": "The code does not match."}
        db.execute("UPDATE users SET password = ?, otp = NULL WHERE id = ?", (digest(q.get("pass", "")), user["id"]))
        return {"success": "1", "message": "Your password has been changed."}
    if action == "update_profile":
        user = user_by("id", q.get("id"))
        other = user_by("email", q.get("email"))
        if user is None or (other is not None and other["id"] != user["id"]):
            return {"success": "0", "message": "The profile could not be updated."}
        db.execute("UPDATE users SET firstname = ?, lastname = ?, email = ?, phone = ?, address = ?, city = ? "
                   "WHERE id = ?", (q.get("fname"), q.get("lname"), q.get("email"), q.get("phone"),
                                    q.get("address1"), q.get("city_name"), user["id"]))
        user = user_by("id", user["id"])
        return {"success": "1", "message": "Your profile has been updated.",
                "details": {"id": str(user["id"]), "firstname": user["firstname"], "lastname": user["lastname"],
                            "email": user["email"], "phone": user["phone"], "address": user["address"],
                            "referal_id": user["referal_id"], "city": user["city"]}}
    return {"success": "0", "message": "Unknown action."}


def single(q):
    d = db.execute("SELECT * FROM deals WHERE id = ?", (q.get("id"),)).fetchone()
    if d is None:
        return {"success": "0", "message": "No such deal."}
    m = db.execute("SELECT * FROM merchants WHERE id = ?", (d["merchant"],)).fetchone()
    votes, average = db.execute("SELECT COUNT(*), AVG(star) FROM ratings WHERE deal = ?", (d["id"],)).fetchone()
    return {"title": d["title"], "description": d["description"], "offertitle": d["offertitle"],
            "add_details": d["address"], "merchant_details": m["details"], "tnc": d["tnc"], "image": d["image"],
            "images": json.loads(d["images"]), "menu_images": json.loads(d["menu_images"]),
            "expiry_date": d["expiry_date"], "quantity": d["quantity"], "saleprice": d["saleprice"],
            "price": d["price"], "coupon_saleprice": d["coupon_saleprice"], "redeem": d["redeem"],
            "rating_counts": str(votes), "avg_rating": "%.1f" % (average or 0), "merchantId": str(m["id"]),
            "merchant_name": m["name"]}


def rate(q):
    user, deal, star = q.get("user_id"), q.get("pro_id"), int(q.get("star", 0))
    if user_by("id", user) is None or not 1 <= star <= 5:
        return {"Success": "0", "msg": "Rating not saved."}
    known = db.execute("SELECT 1 FROM ratings WHERE user = ? AND deal = ?", (user, deal)).fetchone()
    db.execute("INSERT OR REPLACE INTO ratings VALUES (?, ?, ?)", (user, deal, star))
    votes, average = db.execute("SELECT COUNT(*), AVG(star) FROM ratings WHERE deal = ?", (deal,)).fetchone()
    return {"Success": "2" if known else "1", "msg": "Your rating has been changed." if known else "Thanks for rating.",
            "Vote": str(votes), "Rating": "%.1f" % average}


def orders(q):
    rows = db.execute("SELECT o.*, d.title, d.excerpt, d.expiry_date, d.image FROM orders o JOIN deals d ON d.id = o.deal "
                      "WHERE o.user = ? ORDER BY o.ordered_on DESC", (q.get("user"),)).fetchall()
    return {"orders": [{"coupon_no": r["coupon_no"], "status": r["status"], "ordered_on": r["ordered_on"],
                        "contents": {"name": r["title"], "excerpt": r["excerpt"], "expiry_date": r["expiry_date"],
                                     "image": r["image"]}} for r in rows]}


def verify(q):
    user = user_by("id", q.get("userId"))
    if user is None or not user["otp"] or user["otp"] != q.get("otp"):
        return {"result": "0", "msg": "The code does not match."}
    db.execute("UPDATE users SET verified = 1, otp = NULL WHERE id = ?", (user["id"],))
    return {"result": "1", "msg": "Your number has been verified."}


def resend(q):
    user = user_by("id", q.get("userId"))
    if user is None:
        return {"result": "0", "msg": "No such user."}
    send_code(user["id"])
    return {"result": "1", "msg": "A new code has been sent."}


def change_password(q):
    user = user_by("id", q.get("userid"))
    if user is None or user["password"] != digest(q.get("oldpassword", "")):
        return {"success": "0", "data": {"message": "The old password does not match."}}
    db.execute("UPDATE users SET password = ? WHERE id = ?", (digest(q.get("newpassword", "")), user["id"]))
    return {"success": "1", "data": {"message": "Your password has been changed."}}


def categories(q):
    rows = db.execute("SELECT c.*, COUNT(d.id) AS n FROM categories c JOIN deals d ON d.category = c.slug "
                      "WHERE d.city = ? GROUP BY c.id", (city_of(q.get("city_name")),)).fetchall()
    return [{"count_prod": str(r["n"]), "slug": r["slug"], "name": r["name"], "category_id": str(r["id"])} for r in rows]


def search(q):
    return page_of("category = ? AND city = ?", (q.get("cat_slug"), city_of(q.get("city_name"))), q.get("page"))


ROUTES = {
    ("webservices/webiws.php", None): webiws,
    ("webservices/webservice_10deals.php", "single"): single,
    ("webservices/rating_products.php", "rating"): rate,
    ("webservices/user_orders.php", None): orders,
    ("webservicecustomer/check_user_verification", None): verify,
    ("webservicecustomer/resend_otp", None): resend,
    ("webservices/webservice_main.php", "changepassword"): change_password,
    ("webservices/city_information.php", None): categories,
    ("webservices/webservice.php", "searchbycat"): search,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body):
        url = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if body:
            text = body.decode()
            if text.lstrip().startswith("{"):
                q.update(json.loads(text))
            else:
                q.update({k: v[-1] for k, v in parse_qs(text, keep_blank_values=True).items()})
        path = url.path.strip("/")
        route = ROUTES.get((path, q.get("action"))) or ROUTES.get((path, None))
        reply = json.dumps(route(q) if route else {"success": "0", "message": "Not found."}).encode()
        self.reply(200 if route else 404, "application/json", reply)

    def reply(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def picture(self, path):
        file = os.path.realpath(os.path.join(UPLOADS, path[len("uploads/"):]))
        if not file.startswith(UPLOADS + os.sep) or not os.path.isfile(file):
            return self.reply(404, "text/plain", b"Not found.")
        with open(file, "rb") as f:
            self.reply(200, mimetypes.guess_type(file)[0] or "application/octet-stream", f.read())

    def do_GET(self):
        path = urlsplit(self.path).path.strip("/")
        if path.startswith("uploads/"):
            return self.picture(path)
        self.answer(b"")

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length", 0))))

    def log_message(self, format, *args):
        sys.stderr.write("%s\n" % (format % args))


if __name__ == "__main__":
    seed(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("READY %d" % server.server_port, flush=True)
    server.serve_forever()
