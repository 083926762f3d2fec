// Stand-in for the app's server: a small working replacement on this machine, Node's built-ins
// only. It reads its port, the request key ssn and the field labels from ../local.json, the
// notices, app list, ads config and task limits from data.json beside it, and keeps its users in
// memory. Each POST carries the form field "anro" = {nnp, ddp}: nnp is the request's own AES key
// encrypted with ssn, ddp the fields' JSON encrypted with that key (AES/CBC, key as IV, Base64).
const http = require('http');
const crypto = require('crypto');
const path = require('path');

const local = require(path.join(__dirname, '..', 'local.json'));
const data = require(path.join(__dirname, 'data.json'));
const labels = local.labels;

function aes(decrypt, text, key) {
  const k = Buffer.from(key, 'utf8');
  const cipher = (decrypt ? crypto.createDecipheriv : crypto.createCipheriv)('aes-128-cbc', k, k);
  if (decrypt) return Buffer.concat([cipher.update(Buffer.from(text, 'base64')), cipher.final()]).toString('utf8');
  return Buffer.concat([cipher.update(text, 'utf8'), cipher.final()]).toString('base64');
}

const users = [];
const now = () => new Date().toISOString().slice(0, 19).replace('T', ' ');
const byId = (uid) => users.find((u) => u.uid === String(uid));
const balance = (u) => u.earned - u.recharges.reduce((sum, r) => sum + Number(r.amount), 0);

function newRefCode() {
  let code;
  do code = 'PM' + crypto.randomBytes(3).toString('hex').toUpperCase();
  while (users.some((u) => u.ref_code === code));
  return code;
}

// Pages that need a user find it by the uid under the label they name.
const pages = {
  'ads_account.php': () => Object.assign({ Success: 'true', Data: data.ads }, data.config),

  'registration.php': (f) => {
    if (users.some((u) => u.number === f.txtnumber)) {
      return { Success: 'False', Message: 'This mobile number is already registered.' };
    }
    users.push({
      uid: String(users.length + 1), name: f.txtname, number: f.txtnumber, password: f.txtpass,
      referrer: f.ref_number_from, ref_code: newRefCode(),
      views: 0, clicks: 0, installs: 0, installFails: 0, earned: 0, recharges: [],
    });
    return { Success: 'True', Message: 'Registration successful, please log in.' };
  },

  'login.php': (f) => {
    const u = users.find((x) => x.number === f.usercontact && x.password === f.userpassword);
    if (!u) return { Success: 'False', Message: 'Wrong mobile number or password.' };
    return { Success: 'True', Message: 'Welcome ' + u.name, UserId: aes(false, u.uid, local.ssn), Name: u.name, ref_code: u.ref_code };
  },

  'notification.php': () => ({ Success: 'True', notification: data.notices }),

  'application_list.php': () => ({ Success: 'True', Data: data.apps }),

  'earning_count.php': (f, u) => ({ Success: 'True', current_balance: String(balance(u)) }),

  'recharge_request.php': (f, u) => {
    const amount = Number(f.amount);
    if (!(amount > 0) || amount > balance(u)) {
      return { Success: 'False', Msg: 'The amount must be more than 0 and at most your balance of ' + balance(u) + '.' };
    }
    u.recharges.push({ name: u.name, contact: f.contact, amount: String(amount), date: now(), status: 'Pending' });
    return { Success: 'True', Msg: 'Recharge request of ' + amount + ' sent.' };
  },

  'recharge_history.php': (f, u) => ({ Success: 'True', Data: u.recharges }),

  'my_team.php': (f, u) => ({
    Success: 'True',
    Data: users.filter((x) => x.referrer === u.ref_code).map((x) => ({ name: x.name })),
  }),

  'ads_limit.php': (f, u) => Object.assign({}, data.tasks, {
    Success: 'True',
    pic__v_success: String(u.views), pic__c_success: String(u.clicks),
    pic__i_success: String(u.installs), pic__i_fail: String(u.installFails),
  }),

  'moredata.php': (f, u) => {
    const task = { 0: ['views', 'pic__v_limit', 'view'], 2: ['clicks', 'pic__c_limit', 'click'], 1: ['installs', 'pic__i_limit', 'install'] }[f.setting_id];
    if (!task) return { Success: 'False', Msg: 'Unknown task.' };
    const [counter, limit, kind] = task;
    const done = kind === 'install' ? u.installs + u.installFails : u[counter];
    if (done >= Number(data.tasks[limit])) {
      return { Success: 'False', total_cnt: String(u.views), Msg: 'Your ' + kind + ' tasks for today are done.' };
    }
    if (kind === 'install' && f.status !== '1') {
      u.installFails++;
      return { Success: 'False', total_cnt: String(u.views), Msg: 'The app was not installed.' };
    }
    u[counter]++;
    u.earned += data.earning[kind];
    const what = kind === 'install' ? f.name + ' installed' : kind + ' task done';
    return { Success: 'True', total_cnt: String(u.views), Msg: what + ': you earned ' + data.earning[kind] + '.' };
  },
};

// The label under which each page finds its user; pages without one need none.
const userLabel = {
  'notification.php': labels.id, 'earning_count.php': labels.id, 'recharge_request.php': labels.id,
  'recharge_history.php': labels.id, 'moredata.php': labels.id, 'ads_limit.php': labels._id, 'my_team.php': 'uid',
};

function answer(page, body) {
  if (!pages[page]) return [404, { Success: 'False', Message: 'No such page.' }];
  let fields;
  try {
    const anro = JSON.parse(new URLSearchParams(body).get('anro'));
    fields = JSON.parse(aes(true, anro.ddp, aes(true, anro.nnp, local.ssn)));
  } catch (e) {
    return [400, { Success: 'False', Message: 'Bad request.' }];
  }
  let user;
  if (userLabel[page]) {
    user = byId(fields[userLabel[page]]);
    if (!user) return [200, { Success: 'False', Message: 'User not found.', Msg: 'User not found.' }];
  }
  return [200, pages[page](fields, user)];
}

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const [status, reply] = req.method === 'POST' ? answer(path.basename(req.url), body) : [405, { Success: 'False' }];
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(reply));
  });
}).listen(local.port, '127.0.0.1', () => console.log('server on http://127.0.0.1:' + local.port + '/'));
