#!/usr/bin/env python3
"""Stand-in for the college's Student API (the PHP endpoints ApiClient calls), which can't be had here.

Loads students, timetable slots and notifications from a JSON data file, keeps them and the devices'
push tokens in memory, and answers on 127.0.0.1 with the fields the app reads:

    python3 stubs/student_api.py PORT stubs/sample_data.json
"""
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DAYS = ["Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"]
data = {}
sessions = {}  # token -> regno
devices = {}  # regno -> {"fcm_token", "platform", "device"}


def public(student):
    return {k: v for k, v in student.items() if k != "password"}


def unread(regno):
    return sum(1 for n in data["notifications"] if n["regno"] == regno and not n["is_read"])


class Handler(BaseHTTPRequestHandler):
    def send(self, code, obj):
        body = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.route({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.send(400, {"success": False, "message": "Body is not JSON."})
        self.route(body)

    def route(self, body):
        url = urlsplit(self.path)
        name = url.path.rsplit("/", 1)[-1]
        if name == "login.php":
            return self.login(body)
        handler = {"profile.php": self.profile, "timetable_v21.php": self.timetable,
                   "notifications_v21.php": self.notifications, "register_device.php": self.register}.get(name)
        if handler is None:
            return self.send_error(404)
        auth = self.headers.get("Authorization", "")
        regno = sessions.get(auth[len("Bearer "):]) if auth.startswith("Bearer ") else None
        if regno is None:
            return self.send(401, {"success": False, "message": "Session expired. Please sign in again."})
        handler(data["students"][regno], body, parse_qs(url.query))

    def login(self, body):
        regno, password = str(body.get("regno", "")).strip(), str(body.get("password", ""))
        if not regno or not password:
            return self.send(400, {"success": False, "message": "Registration number and password are required."})
        student = data["students"].get(regno)
        if student is None or student["password"] != password:
            return self.send(401, {"success": False, "message": "Invalid registration number or password."})
        token = secrets.token_hex(16)
        sessions[token] = regno
        self.send(200, dict(public(student), success=True, token=token))

    def profile(self, student, body, query):
        self.send(200, {"success": True, "student": public(student)})

    def timetable(self, student, body, query):
        key = (student["degree"], student["group"], student["semester_year"])
        slots = [s for s in data["slots"] if (s["degree"], s["group"], s["semester_year"]) == key]
        slots.sort(key=lambda s: (DAYS.index(s["day"]), int(s["period_no"])))
        self.send(200, {"success": True, "slots": slots})

    def notifications(self, student, body, query):
        regno = student["regno"]
        mine = [n for n in data["notifications"] if n["regno"] == regno]
        if self.command == "POST":
            for n in mine:
                if body.get("mark_all") or n["id"] == body.get("notification_id"):
                    n["is_read"] = 1
            return self.send(200, {"success": True, "unread_count": unread(regno)})
        limit = int(query.get("limit", ["50"])[0])
        mine.sort(key=lambda n: (n["created_at"], n["id"]), reverse=True)
        self.send(200, {"success": True, "notifications": mine[:limit], "unread_count": unread(regno)})

    def register(self, student, body, query):
        devices[student["regno"]] = {k: body.get(k, "") for k in ("fcm_token", "platform", "device")}
        print(f"registered device for {student['regno']}: {body.get('fcm_token')} "
              f"({body.get('platform')}, {body.get('device')})", flush=True)
        self.send(200, {"success": True})


if __name__ == "__main__":
    port, path = int(sys.argv[1]), sys.argv[2]
    with open(path, encoding="utf-8") as f:
        data = json.load(f)
    data["students"] = {s["regno"]: s for s in data["students"]}
    print(f"Student API stand-in on http://127.0.0.1:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
